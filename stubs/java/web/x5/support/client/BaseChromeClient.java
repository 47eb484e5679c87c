// Stand-in for YCWebView's X5 chrome client (not served): file-chooser hooks that answer "no file" unless overridden.
package web.x5.support.client;

import android.content.Context;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class BaseChromeClient extends WebChromeClient {
    public BaseChromeClient(WebView webView, Context context) {
    }

    public void chooseFile(ValueCallback<Uri> uploadFile) {
        uploadFile.onReceiveValue(null);
    }

    public void chooseFileOfType(ValueCallback uploadMsg, String acceptType) {
        uploadMsg.onReceiveValue(null);
    }
}
