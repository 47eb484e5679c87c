// Stand-in for YCWebView's default X5 web view client (not served).
package web.x5.support.impl;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import web.x5.support.client.BaseWebClient;

public class DefaultWebClient extends BaseWebClient {
    public DefaultWebClient(WebView webView, Context context) {
    }
}
