/*
 * Holds HTML text until into renders it: null becomes empty text, parsing uses the legacy mode,
 * and LinkMovementMethod makes the resulting links respond to taps. One renderer can fill several
 * TextViews.
 */
package app.text.render;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * 把 HTML 文本显示到 TextView, 链接可点击.
 */
public class HtmlTextRenderer {

    private final String html;

    private HtmlTextRenderer(String html) {
        this.html = html;
    }

    public static HtmlTextRenderer from(String html) {
        return new HtmlTextRenderer(html);
    }

    public void into(TextView textView) {
        textView.setText(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
