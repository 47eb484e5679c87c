/*
 * Connects SystemMessagesActivity's three view fields to views in its layout and disconnects them
 * again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any given root. unbind nulls the fields and may run only once.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SystemMessagesActivity_ViewBinding implements Unbinder {

    public SystemMessagesActivity target;

    @UiThread
    public SystemMessagesActivity_ViewBinding(SystemMessagesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemMessagesActivity_ViewBinding(SystemMessagesActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type, so layout ids and field types must change together.
        target.mSysMessageTitleBar = Utils.findRequiredViewAsType(source,
                R.id.sys_message_title_bar, "field 'mSysMessageTitleBar'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.sys_message_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.sys_message_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        SystemMessagesActivity target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mSysMessageTitleBar = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
