// Stand-in for YCWebView's X5WebView (not served): the served X5 WebView with JavaScript on and a default client.
package com.ycbjie.webviewlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import web.x5.support.client.BaseWebClient;
import web.x5.support.impl.DefaultWebClient;

public class X5WebView extends WebView {
    private final BaseWebClient x5WebViewClient;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        x5WebViewClient = new DefaultWebClient(this, context);
        setWebViewClient(x5WebViewClient);
    }

    public BaseWebClient getX5WebViewClient() {
        return x5WebViewClient;
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public boolean pageGoBack() {
        if (!canGoBack()) return false;
        goBack();
        return true;
    }
}
