/*
 * Checks that the shop tab opens X5WebActivity on the server's shop page with the user's token
 * after the hash. It then sends the page's first link through the WebView client and expects
 * MainActivity back with its first fragment visible.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalnoza.rxhttp.api.ApiURL;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;
import com.torteren.tximprojectnew.ui.modules.web.X5WebActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The shop tab loads the server's shop page with the token; the page's back link closes it. */
@RunWith(AppRunner.class)
public class ShopTest {
    @Test
    public void shopPageWithTokenAndItsBackLink() throws Exception {
        MainActivity main = (MainActivity) App.login(App.newUser(), App.PASSWORD);
        App.click(R.id.main_tab_shop);
        X5WebActivity shop = App.waitFor(X5WebActivity.class);
        // The expected URL is the base URL, then shop/index.html#?token=, then the token
        // AccountManager holds after login.
        String url = ApiURL.getBaseURL() + "shop/index.html#?token=" + AccountManager.instance().getUserToken();
        WebView engine = (WebView) shop.mWebView.getView();
        assertEquals(url, shadowOf(engine).getLastLoadedUrl());

        // The test fetches the page itself and takes the first href; the test fails if there is
        // none.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(Api.get(url));
        assertTrue(link.find());
        // The link goes to the WebView client's shouldOverrideUrlLoading, as a tap on it would
        // send it.
        shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, link.group(1));
        App.waitFor(MainActivity.class);
        assertTrue(main.fragments[0].isVisible());
    }
}
