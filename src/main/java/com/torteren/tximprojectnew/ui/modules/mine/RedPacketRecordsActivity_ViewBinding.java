/*
 * Binds RedPacketRecordsActivity's nine view fields by looking up each ID in a source view, and
 * clears them again in unbind. Unlike the QR screen's binding, it wires no click handlers, because
 * the activity sets its listeners itself in initView. Each lookup uses the required variant, which
 * throws if the ID is missing from the layout or the view has a different type. The binding must
 * therefore be created after the layout has been inflated, and before any of the activity's code
 * reads these fields.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class RedPacketRecordsActivity_ViewBinding implements Unbinder {
    public RedPacketRecordsActivity target;

    @UiThread
    public RedPacketRecordsActivity_ViewBinding(RedPacketRecordsActivity target) {
        // The one-argument form takes the window's decor view as the source, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RedPacketRecordsActivity_ViewBinding(RedPacketRecordsActivity target, View source) {
        // Keeps the target so unbind can clear the same activity's fields later.
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.packet_records_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.packet_records_tab_group, "field 'mTabGroup'", RadioGroup.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.packet_records_tv_money, "field 'tv_money'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.packet_records_tv_number, "field 'tv_number'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recy_RedPackView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.packet_records_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.packet_records_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mSubtitleMoney = Utils.findRequiredViewAsType(source, R.id.packetrecords_subtitle_money, "field 'mSubtitleMoney'", TextView.class);
        target.mSubtitleNumber = Utils.findRequiredViewAsType(source, R.id.packetrecords_subtitle_number, "field 'mSubtitleNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and then nulled, so a second unbind throws IllegalStateException
        // instead of clearing the fields twice.
        RedPacketRecordsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every bound field drops the activity's references to its views once the binding
        // is released.
        target.mTitleBar = null;
        target.mTabGroup = null;
        target.tv_money = null;
        target.tv_number = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;
        target.mSubtitleMoney = null;
        target.mSubtitleNumber = null;
    }
}
