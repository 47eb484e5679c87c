/*
 * Checks that the login screen's agreement line carries a clickable span over the user_agreement
 * text. Clicking it must open SystemMessageActivity, whose WebView loads the agreement HTML served
 * by the stub server. The test waits for the login screen's config info from the server before it
 * reads the spans.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.SystemMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The agreement line's links open the server's texts. */
@RunWith(AppRunner.class)
public class AgreementTest {
    @Test
    public void agreementLinkOpensTheServersHtml() {
        App.start();
        App.waitFor(LoginActivity.class);
        TextView line = App.view(R.id.tv_user_agreements);
        // Waits until LoginActivity.configInfo has arrived from the server, then reads the spans
        // of the agreement line.
        App.waitFor("the config", () -> ((LoginActivity) App.activities().get(0)).configInfo != null);
        String agreement = RuntimeEnvironment.getApplication().getString(R.string.user_agreement);
        Spanned text = (Spanned) line.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first ClickableSpan in the line must be the agreement link; its covered text must
        // equal the user_agreement string.
        ClickableSpan link = spans[0];
        assertEquals(agreement, text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(line);

        App.waitFor(SystemMessageActivity.class);
        WebView web = App.view(R.id.system_message_webview);
        // The shadow records the last loadDataWithBaseURL call; its data must contain the heading
        // the server's agreement HTML carries.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>用户协议</h3>"));
    }
}
