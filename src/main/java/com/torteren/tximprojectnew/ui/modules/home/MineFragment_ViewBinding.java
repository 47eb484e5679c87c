/*
 * Connects MineFragment's view fields and click handler to views found inside a source view, and
 * releases them in unbind. The constructor looks up each required view by ID, which throws if the
 * view is missing or has the wrong type. It assigns the five view fields on the target and
 * attaches a DebouncingOnClickListener that forwards clicks to target.onViewClicked. Each
 * clickable view is kept in its own field so that unbind can remove its listener. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.torteren.tximprojectnew.ui.modules.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are written. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    public MineFragment target;

    /**
     * Each view field here keeps one clickable view, so unbind can detach that view's listener
     * later.
     */
    public View view2131296976;
    public View view2131296984;
    public View view2131296982;
    public View view2131296977;
    public View view2131296983;
    public View view2131296981;
    public View view2131296980;
    public View view2131296985;
    public View view2131296979;
    public View view2131296975;
    public View view2131296978;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // The title bar is only bound as a field and gets no click listener, so onViewClicked
        // never sees it.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mine_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
        // The avatar is looked up once and serves as both the ImageView field and a click source.
        // The description string is used only in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.mine_iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.mine_iv_avatar, "field 'mIvAvatar'", ImageView.class);
        view2131296977 = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding the view to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The name, ID and signature TextViews are plain fields with no listeners.
        target.mTvSelfName = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_name, "field 'mTvSelfName'", TextView.class);
        target.mTvSelfID = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_id, "field 'mTvSelfID'", TextView.class);
        target.mTvSign = Utils.findRequiredViewAsType(source, R.id.mine_tv_self_sign, "field 'mTvSign'", TextView.class);

        // The remaining clickable views follow the same steps: find the view, store it and attach
        // a forwarding listener.
        view = Utils.findRequiredView(source, R.id.mine_ll_wallet, "method 'onViewClicked'");
        view2131296985 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_ll_share, "method 'onViewClicked'");
        view2131296975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.mine_ll_contact_us, "method 'onViewClicked'");
        view2131296982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_ll_feedback, "method 'onViewClicked'");
        view2131296976 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_ll_update, "method 'onViewClicked'");
        view2131296984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_ll_security, "method 'onViewClicked'");
        view2131296983 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_ll_record, "method 'onViewClicked'");
        view2131296981 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_profile_layout, "method 'onViewClicked'");
        view2131296980 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mine_ll_language, "method 'onViewClicked'");
        view2131296978 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The order in which views are bound does not affect dispatch, because onViewClicked
        // switches on the clicked view's ID.
        view = Utils.findRequiredView(source, R.id.mine_btn_logout, "method 'onViewClicked'");
        view2131296979 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mIvAvatar = null;
        target.mTvSelfName = null;
        target.mTvSelfID = null;
        target.mTvSign = null;
        // Each listener is removed before its view field is nulled, because the stored view is
        // needed for the removal.
        view2131296977.setOnClickListener(null);
        view2131296977 = null;
        view2131296985.setOnClickListener(null);
        view2131296985 = null;
        view2131296975.setOnClickListener(null);
        view2131296975 = null;
        view2131296982.setOnClickListener(null);
        view2131296982 = null;
        view2131296976.setOnClickListener(null);
        view2131296976 = null;
        view2131296984.setOnClickListener(null);
        view2131296984 = null;
        view2131296983.setOnClickListener(null);
        view2131296983 = null;
        view2131296981.setOnClickListener(null);
        view2131296981 = null;
        view2131296980.setOnClickListener(null);
        view2131296980 = null;
        view2131296978.setOnClickListener(null);
        view2131296978 = null;
        view2131296979.setOnClickListener(null);
        view2131296979 = null;
    }
}
