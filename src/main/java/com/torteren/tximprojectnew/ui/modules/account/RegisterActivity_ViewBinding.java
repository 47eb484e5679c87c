/*
 * Wires RegisterActivity to its layout: it looks up the required views under a root, stores them
 * in the activity's fields, and routes clicks on the get-code and submit views to onViewClicked.
 * The get-code view is both a field and a click target, so one lookup serves both. unbind clears
 * every field and listener and throws if called a second time.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  public RegisterActivity target;

  public View getCodeView;

  public View submitView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the lookup root, so the activity's layout must be in place before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.register_et_verify, "field 'mEtVerify'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.register_et_password, "field 'mEtPassword'", EditText.class);
    // One lookup serves both the mGetCode field and its click listener; the message names both for
    // the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.register_get_code, "field 'mGetCode' and method 'onViewClicked'");
    // castView checks the same view is a TextView and throws with that message if it is not.
    target.mGetCode = Utils.castView(view, R.id.register_get_code, "field 'mGetCode'", TextView.class);
    getCodeView = view;
    // The debouncing listener drops repeat clicks until the current one is handled, so quick taps
    // do not send two SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mCbAgreements = Utils.findRequiredViewAsType(source, R.id.cb_user_agreements, "field 'mCbAgreements'", CheckBox.class);
    target.mTvAgreements = Utils.findRequiredViewAsType(source, R.id.tv_user_agreements, "field 'mTvAgreements'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_btn_submit, "method 'onViewClicked'");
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
    RegisterActivity target = this.target;
    // Calling unbind twice throws rather than touching fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mEtPassword = null;
    target.mGetCode = null;
    target.mCbAgreements = null;
    target.mTvAgreements = null;

    // The listeners are detached through the views kept here, because the activity's fields have
    // just been set to null.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
