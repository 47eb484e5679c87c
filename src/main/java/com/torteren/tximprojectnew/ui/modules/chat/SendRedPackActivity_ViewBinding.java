/*
 * Assigns SendRedPackActivity's view fields from their layout ids and routes clicks on the submit
 * and receiver views to its onClick, undoing all of it in unbind. The one-argument constructor
 * binds against the window's decor view, so the activity's layout must already be set. Every
 * lookup is required, so a missing id or a view of the wrong type fails during binding rather than
 * later. unbind works once; a second call throws because target is already null.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class SendRedPackActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    public SendRedPackActivity target;

    public View viewSubmit;         //提交发送
    public View viewReceiver;         //选择要发的群里的人

    @UiThread
    public SendRedPackActivity_ViewBinding(SendRedPackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendRedPackActivity_ViewBinding(SendRedPackActivity target, View source) {
        this.target = target;

        View view;
        // The string argument only names the field in the error raised when the view is absent or
        // of the wrong type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.send_packet_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
        target.tv_moneyNum = Utils.findRequiredViewAsType(source, R.id.tv_moneyNum, "field 'tv_moneyNum'", TextView.class);
        target.et_moneySR = Utils.findRequiredViewAsType(source, R.id.et_moneySR, "field 'et_moneySR'", EditText.class);
        target.et_redPackNum = Utils.findRequiredViewAsType(source, R.id.et_redPackNum, "field 'et_redPackNum'", EditText.class);
        target.et_titleText = Utils.findRequiredViewAsType(source, R.id.et_titleText, "field 'et_titleText'", EditText.class);
        target.mLlRedPackNum = Utils.findRequiredViewAsType(source, R.id.ll_redPackNum, "field 'mLlRedPackNum'", LinearLayout.class);

        // The submit view is looked up once and serves both as mTvSubmit and as viewSubmit, which
        // unbind needs to detach the listener.
        view = Utils.findRequiredView(source, R.id.send_packet_tv_submit, "field 'mTvSubmit' and method 'onClick'");
        target.mTvSubmit = Utils.castView(view, R.id.send_packet_tv_submit, "field 'mTvSubmit'", TextView.class);
        viewSubmit = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before it
        // forwards one to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mRoot = Utils.findRequiredViewAsType(source, R.id.send_packet_root, "field 'mRoot'", ViewGroup.class);

        view = Utils.findRequiredView(source, R.id.send_packet_tv_receiver, "field 'mTvReceiver' and method 'onClick'");
        target.mTvReceiver = Utils.castView(view, R.id.send_packet_tv_receiver, "field 'mTvReceiver'", TextView.class);
        viewReceiver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mLlReceiver = Utils.findRequiredViewAsType(source, R.id.send_packet_group_receiver, "field 'mLlReceiver'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendRedPackActivity target = this.target;
        // target doubles as the bound flag, so a second unbind fails here before touching any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.tv_moneyNum = null;
        target.et_moneySR = null;
        target.et_redPackNum = null;
        target.et_titleText = null;
        target.mLlRedPackNum = null;
        target.mTvSubmit = null;
        target.mRoot = null;
        target.mTvReceiver = null;
        target.mLlReceiver = null;

        // Detaching the listeners removes the view's link to the listener, which holds the
        // activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

        viewReceiver.setOnClickListener(null);
        viewReceiver = null;
    }
}
