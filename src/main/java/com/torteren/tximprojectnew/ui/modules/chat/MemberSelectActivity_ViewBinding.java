/*
 * Binds MemberSelectActivity's member selection layout into its field and clears it again. The
 * one-argument constructor searches the activity's decor view, and unbind nulls the field so the
 * binding can be used only once.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberSelectLayout;

public class MemberSelectActivity_ViewBinding implements Unbinder {
  public MemberSelectActivity target;

  @UiThread
  public MemberSelectActivity_ViewBinding(MemberSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberSelectActivity_ViewBinding(MemberSelectActivity target, View source) {
    this.target = target;

    target.mMemberLayout = Utils.findRequiredViewAsType(source, R.id.member_select_layout, "field 'mMemberLayout'", GroupMemberSelectLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSelectActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberLayout = null;
  }
}
