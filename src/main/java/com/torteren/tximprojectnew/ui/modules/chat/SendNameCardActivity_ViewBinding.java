/*
 * Binds SendNameCardActivity's title bar and contact list fields, and routes clicks on the search
 * view to onViewClicked. The search view is held only here, not on the activity, so that unbind
 * can remove its listener after nulling both fields.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class SendNameCardActivity_ViewBinding implements Unbinder {
  public SendNameCardActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  public View searchView;

  @UiThread
  public SendNameCardActivity_ViewBinding(SendNameCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendNameCardActivity_ViewBinding(final SendNameCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_card_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.send_card_contact_list, "field 'mListView'", ContactListView.class);
    // The search view gets only a click handler and is not assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.send_card_tv_search, "method 'onViewClicked'");
    searchView = view;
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
    SendNameCardActivity target = this.target;
    // A second unbind call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;

    // The listener captures the activity, so it is cleared before the view reference is dropped.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
