// Stand-in for YCWebView's X5 web view client (not served): tells its WebListener when a page finishes or fails.
package web.x5.support.client;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import web.x5.support.listener.WebListener;

public class BaseWebClient extends WebViewClient {
    /** The listener's error mode for a failed load (1001 no net, 1002 404, 1003 received error, 1004 SSL). */
    public static final int RECEIVED_ERROR = 1003;
    private WebListener webListener;

    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webListener != null) {
            webListener.hideProgressBar();
            webListener.showTitle(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webListener != null) webListener.showErrorView(RECEIVED_ERROR);
    }
}
