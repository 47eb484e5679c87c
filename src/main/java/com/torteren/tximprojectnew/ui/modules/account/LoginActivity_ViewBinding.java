/*
 * Wires LoginActivity to its layout: it looks up each required view under a root view, stores the
 * views in the activity's fields, and attaches click listeners on the register, forgot-password
 * and submit views that all call onViewClicked. The three clickable views are also held here so
 * that unbind can detach their listeners. unbind nulls every reference and may run only once.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public LoginActivity target;

  public View registerView;

  public View forgetPasswordView;

  public View submitView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an EditText; the quoted text names the field
    // in that error.
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'mInputAccount'", EditText.class);
    target.mInputPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'mInputPassword'", EditText.class);
    target.mCbAgreements = Utils.findRequiredViewAsType(source, R.id.cb_user_agreements, "field 'mCbAgreements'", CheckBox.class);
    target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.tv_user_agreements, "field 'mTvAgreements'", TextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    // The same local variable is reused for each clickable view; the copy kept in a field is what
    // unbind later clears.
    view = Utils.findRequiredView(source, R.id.login_go_register, "method 'onViewClicked'");
    registerView = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_pwd, "method 'onViewClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of failing silently on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its views, so the guard above trips even if the rest of this
    // method throws.
    this.target = null;

    target.mInputAccount = null;
    target.mInputPassword = null;
    target.mCbAgreements = null;
    target.mTvAgreements = null;
    target.mRootView = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it.
    registerView.setOnClickListener(null);
    registerView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
