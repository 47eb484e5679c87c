/*
 * Binds the withdrawal screen's views to the activity's public fields and routes clicks on three
 * views to onViewClicked; unbind undoes all of it. The constructor looks up each id in sources and
 * casts it to the field's type. It keeps the three clickable views in its own fields so unbind can
 * detach their listeners. unbind may run only once per binding: it nulls activity first, so a
 * second call throws.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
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

public class WithdrawalActivity_ViewBinding implements Unbinder {
    public WithdrawalActivity activity;

    public View allWithdrawalView;
    public View submitView;
    public View selectCardView;

    @UiThread
    public WithdrawalActivity_ViewBinding(WithdrawalActivity activity) {
        // Uses the window's decor view as the source, so the activity's layout must already be set
        // or the required lookups fail.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawalActivity_ViewBinding(WithdrawalActivity activity, View sources) {
        this.activity = activity;
        // Each description string only names the field or method in the exception thrown when the
        // id is missing from sources.
        activity.mTvMoney = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_money, "field 'mTvMoney'", TextView.class);
        activity.etWithdrawalEnter = Utils.findRequiredViewAsType(sources, R.id.et_withdrawal_enter_num, "field 'etWithdrawalEnter'", EditText.class);

        // This view is both a field and a click target, so it is found once, cast separately and
        // kept in allWithdrawalView for unbind.
        View view = Utils.findRequiredView(sources, R.id.tv_all_withdrawal, "field 'tvAllWithdrawal' and method 'onViewClicked'");
        activity.tvAllWithdrawal = Utils.castView(view, R.id.tv_all_withdrawal, "field 'tvAllWithdrawal'", TextView.class);
        allWithdrawalView = view;
        // The debouncing listener ignores a click that comes too soon after the previous one.
        // Otherwise it forwards the view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(sources, R.id.withdrawal_btn, "field 'mBtnSubmit' and method 'onViewClicked'");
        activity.mBtnSubmit = Utils.castView(view, R.id.withdrawal_btn, "field 'mBtnSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });

        activity.mTitleBarLayout = Utils.findRequiredViewAsType(sources, R.id.withdrawal_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        activity.tvInstruction = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_instruction, "field 'tvInstruction'", TextView.class);
        activity.llPlaceholder = Utils.findRequiredViewAsType(sources, R.id.withdrawal_ll_placeholder, "field 'llPlaceholder'", LinearLayout.class);

        activity.mTvAmountTitle = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_amount_title, "field 'mTvAmountTitle'", TextView.class);
        activity.mTvCard = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_card, "field 'mTvCard'", TextView.class);
        activity.mTvCardTitle = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_card_title, "field 'mTvCardTitle'", TextView.class);
        activity.mTvCardTail = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_card_tail, "field 'mTvCardTail'", TextView.class);

        activity.mWithdrawalTvRealMoney = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_real_money, "field 'mWithdrawalTvRealMoney'", TextView.class);
        activity.mWithdrawalTvServiceFee = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_service_fee, "field 'mWithdrawalTvServiceFee'", TextView.class);
        activity.mWithdrawalTvServiceRate = Utils.findRequiredViewAsType(sources, R.id.withdrawal_tv_service_rate, "field 'mWithdrawalTvServiceRate'", TextView.class);

        // Kept as a plain View with no cast; the activity uses it only as the anchor for the
        // verification popup.
        activity.mRootView = Utils.findRequiredView(sources, R.id.rootView, "field 'mRootView'");

        // Bound for its click only, since the activity has no field for this view.
        view = Utils.findRequiredView(sources, R.id.withdrawal_ll_select_card, "method 'onViewClicked'");
        selectCardView = view;
        selectCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing activity before the fields makes a repeated unbind throw instead of running
        // again.
        WithdrawalActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.mTvMoney = null;
        target.etWithdrawalEnter = null;
        target.tvAllWithdrawal = null;
        target.mBtnSubmit = null;
        target.mTitleBarLayout = null;
        target.tvInstruction = null;
        target.llPlaceholder = null;
        target.mTvAmountTitle = null;
        target.mTvCard = null;
        target.mTvCardTitle = null;
        target.mTvCardTail = null;
        target.mWithdrawalTvRealMoney = null;
        target.mWithdrawalTvServiceFee = null;
        target.mWithdrawalTvServiceRate = null;
        target.mRootView = null;

        // The listeners are removed so these views no longer call back into the activity after
        // unbinding.
        allWithdrawalView.setOnClickListener(null);
        allWithdrawalView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        selectCardView.setOnClickListener(null);
        selectCardView = null;
    }
}
