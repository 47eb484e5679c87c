/*
 * Fills MyGroupsActivity's mTitleBar and mListView from a view tree and clears them on unbind. The
 * one-argument constructor searches the window's decor view, so the layout must already be set. A
 * missing id or a view of the wrong type makes findRequiredViewAsType throw.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class MyGroupsActivity_ViewBinding implements Unbinder {
  public MyGroupsActivity activity;

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupsActivity_ViewBinding(MyGroupsActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.group_list_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    activity.mListView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mListView'", ContactListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupsActivity activity = this.activity;
    // Only the first unbind succeeds. Later calls find the reference already cleared and throw
    // IllegalStateException.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTitleBar = null;
    activity.mListView = null;
  }
}
