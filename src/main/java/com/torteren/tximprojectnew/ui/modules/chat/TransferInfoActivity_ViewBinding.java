/*
 * Connects TransferInfoActivity's title bar and three text fields to views in its layout, and
 * clears them again on unbind. Without a root view, the constructor searches the activity's window
 * decor view, so it must run after the activity's content view is set.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class TransferInfoActivity_ViewBinding implements Unbinder {

    public TransferInfoActivity target;

    @UiThread
    public TransferInfoActivity_ViewBinding(TransferInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferInfoActivity_ViewBinding(TransferInfoActivity target, View source) {
        this.target = target;

        // Lookups fail fast with the quoted field name when an id is missing or the view has
        // another type.
        target.mTransferInfoTitleBar = Utils.findRequiredViewAsType(source,
                R.id.transfer_info_title_bar, "field 'mTransferInfoTitleBar'", TitleBarLayout.class);
        target.mTransferInfoTvMsg = Utils.findRequiredViewAsType(source,
                R.id.transfer_info_tv_msg, "field 'mTransferInfoTvMsg'", TextView.class);
        target.mTransferInfoTvMoney = Utils.findRequiredViewAsType(source,
                R.id.transfer_info_tv_money, "field 'mTransferInfoTvMoney'", TextView.class);
        target.mTransferInfoTvTime = Utils.findRequiredViewAsType(source,
                R.id.transfer_info_tv_time, "field 'mTransferInfoTvTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TransferInfoActivity target = this.target;
        // Only the first unbind succeeds; later ones throw because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields lets the views be released even if the activity object lives on.
        this.target = null;
        target.mTransferInfoTitleBar = null;
        target.mTransferInfoTvMsg = null;
        target.mTransferInfoTvMoney = null;
        target.mTransferInfoTvTime = null;
    }
}
