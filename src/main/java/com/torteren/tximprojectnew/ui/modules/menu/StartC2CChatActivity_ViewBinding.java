/*
 * Binds StartC2CChatActivity's title bar and contact list view to its fields, using the decor view
 * by default, and clears both on unbind.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class StartC2CChatActivity_ViewBinding implements Unbinder {
    public StartC2CChatActivity target;

    @UiThread
    public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target) {
        // Uses the window's decor view, so lookups cover the whole activity layout; each lookup
        // throws if its id is missing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartC2CChatActivity_ViewBinding(StartC2CChatActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.start_chat_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mContactListView = Utils.findRequiredViewAsType(source, R.id.contact_list_view, "field 'mContactListView'", ContactListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartC2CChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a second unbind throw IllegalStateException.
        this.target = null;

        target.mTitleBar = null;
        target.mContactListView = null;
    }
}
