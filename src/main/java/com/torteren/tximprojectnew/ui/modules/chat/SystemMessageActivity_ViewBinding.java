/*
 * Assigns SystemMessageActivity's title bar and WebView from their layout ids and clears both in
 * unbind.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SystemMessageActivity_ViewBinding implements Unbinder {
    public SystemMessageActivity target;

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
        // Binds against the window's decor view, so the activity's layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.system_message_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.system_message_webview, "field 'mWebView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageActivity target = this.target;
        // target doubles as the bound flag; a second unbind throws instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mWebView = null;
    }
}
