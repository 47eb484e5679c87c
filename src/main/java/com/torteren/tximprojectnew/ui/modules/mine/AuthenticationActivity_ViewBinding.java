/*
 * Binds AuthenticationActivity's five views by ID, requiring each to exist and match its type, and
 * routes debounced clicks on the submit view to onSubmitClicked. The submit view is kept
 * separately so unbind can remove its listener.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class AuthenticationActivity_ViewBinding implements Unbinder {
  private AuthenticationActivity target;

  /**
   * Kept only so unbind can detach the submit listener.
   */
  private View viewSubmit;

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target) {
    // Searches the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthenticationActivity_ViewBinding(AuthenticationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.authentic_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.authentic_et_name, "field 'mEtName'", EditText.class);
    target.mEtIdNumber = Utils.findRequiredViewAsType(source, R.id.authentic_et_id_number, "field 'mEtIdNumber'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.authentic_et_phone, "field 'mEtPhone'", EditText.class);
    // A single lookup gives both the mSubmit field, checked as a TextView, and the view that gets
    // the click handler.
    view = Utils.findRequiredView(source, R.id.authentic_submit, "field 'mSubmit' and method 'onSubmitClicked'");
    target.mSubmit = Utils.castView(view, R.id.authentic_submit, "field 'mSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view argument is ignored because onSubmitClicked takes no parameters.
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthenticationActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mEtName = null;
    target.mEtIdNumber = null;
    target.mEtPhone = null;
    target.mSubmit = null;

    // Detaching the listener stops clicks after unbind from reaching the cleared activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
