/*
 * Binds the three views of X5WebActivity from a view hierarchy, which is the window's decor view
 * by default, and throws if an id is missing or has the wrong type. unbind nulls those fields and
 * the stored target.
 */
package com.torteren.tximprojectnew.ui.modules.web;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.ycbjie.webviewlib.view.X5WebView;

public class X5WebActivity_ViewBinding implements Unbinder {
  public X5WebActivity target;

  @UiThread
  public X5WebActivity_ViewBinding(X5WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public X5WebActivity_ViewBinding(X5WebActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.web_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_pbar, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X5WebActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
