/*
 * ButterKnife binding for ModifyPayPassActivity. It stores the title bar, the subtitle and the
 * PwdEditText in the activity's fields and wires the submit button to onViewClicked through a
 * debouncing listener. The button is kept in a field so unbind can detach that listener. unbind
 * also clears the three view fields and throws on a second call.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.ui.widget.PwdEditText;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ModifyPayPassActivity_ViewBinding implements Unbinder {
  public ModifyPayPassActivity target;

  public View payPasswordButton;

  @UiThread
  public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target) {
    // Roots every lookup at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPayPassActivity_ViewBinding(ModifyPayPassActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.modify_paypass_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.paypass_tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    // Requires the view to be a PwdEditText; a view of another type under this id fails here
    // rather than later.
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", PwdEditText.class);
    view = Utils.findRequiredView(source, R.id.pay_the_password_btn, "method 'onViewClicked'");
    payPasswordButton = view;
    // Debouncing keeps a quick double tap from submitting the code twice.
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
    ModifyPayPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvSubtitle = null;
    target.pwdEt = null;

    // Removing the listener stops the button from calling into the activity after the binding is
    // cleared.
    payPasswordButton.setOnClickListener(null);
    payPasswordButton = null;
  }
}
