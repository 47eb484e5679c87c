/*
 * Binds the three views that `FriendSendApplyActivity` reads by id, assigning them straight into
 * the activity's public fields. `unbind` nulls those fields again and detaches the target. It may
 * be called only once.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class FriendSendApplyActivity_ViewBinding implements Unbinder {
  public FriendSendApplyActivity target;

  @UiThread
  public FriendSendApplyActivity_ViewBinding(FriendSendApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSendApplyActivity_ViewBinding(FriendSendApplyActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is missing or the view is not of the given
    // type, naming the field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_apply_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.etAdvise = Utils.findRequiredViewAsType(source, R.id.et_advise, "field 'etAdvise'", EditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSendApplyActivity target = this.target;
    // A second `unbind` fails here because `target` was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.etAdvise = null;
    target.tvNumber = null;
  }
}
