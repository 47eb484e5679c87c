/*
 * Links DynamicDetailsActivity's annotated fields to views in its layout and hooks the send button
 * to the activity's onClick; unbind undoes all of it. The one-argument constructor binds against
 * the window's decor view, and the two-argument one binds against any given root. initView reads
 * these fields, so binding has to happen before it runs.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class DynamicDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    public DynamicDetailsActivity target;

    public View sendView;

    @UiThread
    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DynamicDetailsActivity_ViewBinding(DynamicDetailsActivity target, View source) {
        this.target = target;

        // findRequiredView throws, naming the field, if the id is missing from the layout, so a
        // broken layout fails at bind time.
        target.mRootView = Utils.findRequiredView(source, R.id.dynamic_detail_root_layout, "field 'mRootView'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRVComments = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_rv_comments, "field 'mRVComments'", RecyclerView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.mCommentsTitle = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_comments_title, "field 'mCommentsTitle'", TextView.class);
        target.mEtComment = Utils.findRequiredViewAsType(source, R.id.reply_et_input, "field 'mEtComment'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.reply_tv_send, "method 'onClick'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap on send reaches
        // onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Kept so that unbind can detach the click listener.
        sendView = view;
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicDetailsActivity target = this.target;
        // A second unbind call throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRootView = null;
        target.mTitleBar = null;
        target.mRefreshLayout = null;
        target.mRVComments = null;
        target.mContentLayout = null;
        target.mCommentsTitle = null;
        target.mEtComment = null;

        // Detaching the listener stops the send button from holding a reference to the activity.
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
