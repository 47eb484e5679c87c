/*
 * Fills GroupNotificationActivity's mRoot and mTitleBar from a view tree and clears them again on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. findRequiredViewAsType throws when an id is missing or its view has the wrong
 * type.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class GroupNotificationActivity_ViewBinding implements Unbinder {
  public GroupNotificationActivity activity;

  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public GroupNotificationActivity_ViewBinding(GroupNotificationActivity activity, View source) {
    this.activity = activity;

    activity.mRoot = Utils.findRequiredViewAsType(source, R.id.common_list_root, "field 'mRoot'", LinearLayout.class);
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.common_list_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNotificationActivity activity = this.activity;
    // Unbinding can happen only once. The activity reference is cleared first, so a second call
    // ends here with IllegalStateException.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mRoot = null;
    activity.mTitleBar = null;
  }
}
