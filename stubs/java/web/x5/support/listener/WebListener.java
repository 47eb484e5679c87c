// Stand-in for the web view listener of YCWebView's clients (not served).
package web.x5.support.listener;

public interface WebListener {
    void hideProgressBar();

    void showErrorView(int errorMode);

    void startProgress(int newProgress);

    void showTitle(String title);
}
