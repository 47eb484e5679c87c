/*
 * Binds the contact layout view to ContactsFragment's mContactLayout, throwing if the id is absent
 * or has another type, and sets the field back to null on unbind.
 */
package com.torteren.tximprojectnew.ui.modules.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

public class ContactsFragment_ViewBinding implements Unbinder {
  public ContactsFragment target;

  @UiThread
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.mContactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'mContactLayout'", ContactLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, a second unbind call throws instead of running again.
    this.target = null;

    target.mContactLayout = null;
  }
}
