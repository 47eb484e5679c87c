/*
 * Wires AccountSecurityActivity's views by ID: it assigns the five @BindView fields and attaches
 * click listeners that route the four rows to onViewClicked. Each listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks. The clickable views are kept in
 * their own fields so that unbind can detach the listeners and drop both the target's fields and
 * these references.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  /**
   * These hold the clicked views only so unbind can remove their listeners; they are not exposed.
   */
  private View viewLoginPwd;

  private View viewSetPayPwd;

  private View viewPayPwd;

  private View viewAuth;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // With no root given, the decor view is searched, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.account_security_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    // One lookup serves both the llPayPwd field and its click listener; castView then checks that
    // the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_pay_pwd, "field 'llPayPwd' and method 'onViewClicked'");
    target.llPayPwd = Utils.castView(view, R.id.ll_pay_pwd, "field 'llPayPwd'", LinearLayout.class);
    viewPayPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so onViewClicked's switch on the view ID picks the
        // action.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setzhifu_pwd, "field 'll_setzhifu_pwd' and method 'onViewClicked'");
    target.ll_setzhifu_pwd = Utils.castView(view, R.id.ll_setzhifu_pwd, "field 'll_setzhifu_pwd'", LinearLayout.class);
    viewSetPayPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAuthState = Utils.findRequiredViewAsType(source, R.id.tv_auth_state, "field 'tvAuthState'", TextView.class);
    target.btnSwitchGroupCheck = Utils.findRequiredViewAsType(source, R.id.btnSwitchGroupCheck, "field 'btnSwitchGroupCheck'", SwitchCompat.class);
    // The login-password row has no field in the activity; it is looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.ll_login_pwd, "method 'onViewClicked'");
    viewLoginPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The verification row, like the login row, gets a listener without a field.
    view = Utils.findRequiredView(source, R.id.ll_auth, "method 'onViewClicked'");
    viewAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // Clearing target first means a second call throws instead of working on nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.llPayPwd = null;
    target.ll_setzhifu_pwd = null;
    target.tvAuthState = null;
    target.btnSwitchGroupCheck = null;

    // Listeners are removed before the references are dropped, so a click can no longer reach
    // onViewClicked after unbind.
    viewPayPwd.setOnClickListener(null);
    viewPayPwd = null;
    viewSetPayPwd.setOnClickListener(null);
    viewSetPayPwd = null;
    viewLoginPwd.setOnClickListener(null);
    viewLoginPwd = null;
    viewAuth.setOnClickListener(null);
    viewAuth = null;
  }
}
