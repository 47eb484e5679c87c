/*
 * Shows one system message: start passes a title and a body, initData puts the title in the middle
 * of the title bar, and loadContent wraps the body in a small HTML page for the WebView. The
 * wrapper sets a device-width viewport without user scaling and caps images at the view's width.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.system_message_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.system_message_webview)
    public WebView mWebView;

    /**
     * The argument is the message body despite its name; it goes into the body as markup, so any
     * tags in it render, and a null body appends the text "null".
     */
    private String buildHtml(String title) {
        String html = "";
        html += "<html>";
        html += "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        html += "<body>";
        html += title;
        html += "</body>";
        html += "</html>";
        return html;
    }

    private void loadContent(String data) {
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.requestFocus();
        String html = buildHtml(data);
        // With a null base URL the page loads against about:blank.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public static void start(Context context, String title, String data) {
        Intent starter = new Intent(context, SystemMessageActivity.class);
        starter.putExtra("extra_title", title);
        starter.putExtra("extra_data", data);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("extra_title");
        String data = getIntent().getStringExtra("extra_data");
        mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        loadContent(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_message;
    }
}
