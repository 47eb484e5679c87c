/*
 * Callback with one no-argument method, onAction, for a web action.
 */
package app.ui.webview;

/**
 * 添加AgentWeb的事件回调
 */
public interface WebActionCallback {

    void onAction();
}
