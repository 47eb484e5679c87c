/*
 * Assigns the five text views of one system message row to SystemMessageHolder's fields by id and
 * clears them in unbind. It offers only the constructor taking the row's view, which is the form
 * SystemMessageHolder's constructor passes through ButterKnife.bind. Once unbind has run, a second
 * call throws.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;

public class SystemMessageAdapter$SystemMessageHolder_ViewBinding implements Unbinder {
    public SystemMessageAdapter.SystemMessageHolder target;

    @UiThread
    public SystemMessageAdapter$SystemMessageHolder_ViewBinding(SystemMessageAdapter.SystemMessageHolder target, View source) {
        this.target = target;

        // Every lookup is required, so an item layout missing any of these ids fails as soon as
        // the holder is created.
        target.mSysMessageItemTime = Utils.findRequiredViewAsType(source, R.id.sys_message_item_time, "field 'mSysMessageItemTime'", TextView.class);
        target.mSysMessageItemTitle = Utils.findRequiredViewAsType(source, R.id.sys_message_item_title, "field 'mSysMessageItemTitle'", TextView.class);
        target.mSysMessageItemIntro = Utils.findRequiredViewAsType(source, R.id.sys_message_item_intro, "field 'mSysMessageItemIntro'", TextView.class);
        // The divider must be a TextView in the item layout, since the lookup casts it to that
        // type.
        target.mSysMessageItemDivider = Utils.findRequiredViewAsType(source, R.id.sys_message_item_divider, "field 'mSysMessageItemDivider'", TextView.class);
        target.mSysMessageItemCheck = Utils.findRequiredViewAsType(source, R.id.sys_message_item_check, "field 'mSysMessageItemCheck'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessageAdapter.SystemMessageHolder target = this.target;
        // target doubles as the bound flag, so this check stops a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSysMessageItemTime = null;
        target.mSysMessageItemTitle = null;
        target.mSysMessageItemIntro = null;
        target.mSysMessageItemDivider = null;
        target.mSysMessageItemCheck = null;
    }
}
