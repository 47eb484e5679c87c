/*
 * Connects MyWalletActivity's fields and click handler to views in its layout. The constructor
 * finds eight views and stores them in the activity's fields. It also attaches debouncing click
 * listeners to six views, and all of them call onViewClicked. ll_bind_card is both a field and a
 * click source; the other five click views are kept only in this object's fields. unbind reverses
 * all of this and throws if it is called twice.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class MyWalletActivity_ViewBinding implements Unbinder {
    public MyWalletActivity target;

    /**
     * These click views are held here, not in the activity, so unbind can remove their listeners.
     */
    public View checkDetailsView;
    public View rechargeView;
    public View withdrawalView;
    public View redPacketView;
    public View bindCardView;
    public View authCardView;

    @UiThread
    public MyWalletActivity_ViewBinding(MyWalletActivity target) {
        // The window's decor view is the search root, so this must run after the activity's
        // content view is set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.my_wallet_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.my_wallet_header, "field 'mHeaderLayout'", ConstraintLayout.class);
        target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextView.class);
        target.mTvRecharge = Utils.findRequiredViewAsType(source, R.id.my_wallet_tv_recharge, "field 'mTvRecharge'", TextView.class);
        target.mTvWithdrawal = Utils.findRequiredViewAsType(source, R.id.my_wallet_tv_withdrawal, "field 'mTvWithdrawal'", TextView.class);
        target.mTvPacketRecords = Utils.findRequiredViewAsType(source, R.id.my_wallet_tv_packet_records, "field 'mTvPacketRecords'", TextView.class);
        // ll_bind_card is looked up once as a plain View, then cast for mLlBindCard and reused as
        // a click source, so it needs only one lookup.
        view = Utils.findRequiredView(source, R.id.ll_bind_card, "field 'mLlBindCard' and method 'onViewClicked'");
        target.mLlBindCard = Utils.castView(view, R.id.ll_bind_card, "field 'mLlBindCard'", LinearLayout.class);
        bindCardView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open
        // the target screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvAuthState = Utils.findRequiredViewAsType(source, R.id.tv_auth_state, "field 'mTvAuthState'", TextView.class);
        // Views that have only a click binding use an error text that names just the handler
        // method.
        view = Utils.findRequiredView(source, R.id.my_wallet_check_details, "method 'onViewClicked'");
        checkDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wallet_recharge, "method 'onViewClicked'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_withdrawal, "method 'onViewClicked'");
        withdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_red_packet, "method 'onViewClicked'");
        redPacketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_auth_card, "method 'onViewClicked'");
        authCardView = view;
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
        MyWalletActivity target = this.target;
        // target is set to null on the first call, so a second unbind fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's view fields are cleared so the activity no longer points at views that
        // were released.
        target.mTitleBarLayout = null;
        target.mHeaderLayout = null;
        target.tvWalletMoney = null;
        target.mTvRecharge = null;
        target.mTvWithdrawal = null;
        target.mTvPacketRecords = null;
        target.mLlBindCard = null;
        target.mTvAuthState = null;

        // Each anonymous listener holds the activity, so removing the listeners also removes the
        // views' references to it.
        bindCardView.setOnClickListener(null);
        bindCardView = null;
        checkDetailsView.setOnClickListener(null);
        checkDetailsView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        withdrawalView.setOnClickListener(null);
        withdrawalView = null;
        redPacketView.setOnClickListener(null);
        redPacketView = null;
        authCardView.setOnClickListener(null);
        authCardView = null;
    }
}
