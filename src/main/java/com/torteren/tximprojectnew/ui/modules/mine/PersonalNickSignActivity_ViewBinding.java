/*
 * Binds PersonalNickSignActivity's title bar and text field by id and attaches a debouncing
 * listener to the submit button that calls target.onClick. unbind clears both fields and the
 * listener, and it throws if called a second time.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PersonalNickSignActivity_ViewBinding implements Unbinder {
  public PersonalNickSignActivity target;

  public View submitView;

  @UiThread
  public PersonalNickSignActivity_ViewBinding(PersonalNickSignActivity target) {
    // Looks views up in the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalNickSignActivity_ViewBinding(final PersonalNickSignActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.nick_sign_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.etNickSign = Utils.findRequiredViewAsType(source, R.id.et_nick_sign, "field 'etNickSign'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.nick_sign_submit, "method 'onClick'");
    // Kept so that unbind can detach the listener; the submit button has no field in the activity.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalNickSignActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.etNickSign = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
