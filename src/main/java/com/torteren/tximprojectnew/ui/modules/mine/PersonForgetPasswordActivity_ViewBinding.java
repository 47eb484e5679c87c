/*
 * Binds PersonForgetPasswordActivity's seven view fields by id and routes taps on the get-code
 * view and the confirm button to onViewClicked through debouncing listeners. The two tap targets
 * are kept in fields so unbind can detach their listeners after clearing the activity's
 * references.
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

public class PersonForgetPasswordActivity_ViewBinding implements Unbinder {
  public PersonForgetPasswordActivity target;

  /**
   * These fields hold the same views as tvGetCodeForget and forgetBtn, kept separately so unbind
   * can remove the listeners after it has nulled the activity's fields.
   */
  public View getCodeView;
  public View forgetBtnView;

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(PersonForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonForgetPasswordActivity_ViewBinding(final PersonForgetPasswordActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.forget_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.tvFindInfoPwd = Utils.findRequiredViewAsType(source, R.id.tv_find_info_pwd, "field 'tvFindInfoPwd'", TextView.class);
    target.etForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'etForgetPhone'", EditText.class);
    target.etForgetVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_forget_verification_code, "field 'etForgetVerificationCode'", EditText.class);
    View view;
    // The view is found once, cast into the activity's TextView field, and then given the click
    // listener. This way one lookup serves both the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_get_code_forget, "field 'tvGetCodeForget' and method 'onViewClicked'");
    target.tvGetCodeForget = Utils.castView(view, R.id.tv_get_code_forget, "field 'tvGetCodeForget'", TextView.class);
    getCodeView = view;
    // The debounce drops clicks that come too quickly in a row, so a fast double tap does not send
    // two SMS requests or two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etPasswordForget = Utils.findRequiredViewAsType(source, R.id.et_password_forget, "field 'etPasswordForget'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_btn, "field 'forgetBtn' and method 'onViewClicked'");
    target.forgetBtn = Utils.castView(view, R.id.forget_btn, "field 'forgetBtn'", TextView.class);
    forgetBtnView = view;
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
    PersonForgetPasswordActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.tvFindInfoPwd = null;
    target.etForgetPhone = null;
    target.etForgetVerificationCode = null;
    target.tvGetCodeForget = null;
    target.etPasswordForget = null;
    target.forgetBtn = null;

    // Removing the listeners drops the anonymous classes that captured the activity, so the views
    // no longer refer to it.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    forgetBtnView.setOnClickListener(null);
    forgetBtnView = null;
  }
}
