/*
 * Fills BillDetailsActivity's view fields and click handlers. Each view is looked up by id inside
 * a source view (the window's decor view by default) and assigned to the activity's public fields.
 * The three buttons get debouncing click listeners that forward to onViewClicked. References to
 * those three views are kept separately so that unbind can remove their listeners after it has
 * nulled the activity's fields. unbind may run only once.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class BillDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards, and that null is what marks the binding as
     * already cleared.
     */
    public BillDetailsActivity target;

    /**
     * Kept because the activity's own button fields are nulled in unbind before the listeners are
     * removed.
     */
    public View bindCardView;
    public View rechargeView;
    public View withdrawView;

    @UiThread
    public BillDetailsActivity_ViewBinding(BillDetailsActivity activity) {
        // Uses the window's decor view as the search root, so the activity's content layout must
        // already be set when this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BillDetailsActivity_ViewBinding(BillDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.bill_list_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bill_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bill_list_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.bill_list_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.bt_bind_card, "field 'btBindCard' and method 'onViewClicked'");
        target.btBindCard = view;
        bindCardView = view;
        // The debouncing listener filters rapid repeat taps, so a double tap does not open the
        // target screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btRecharge, "field 'btRecharge' and method 'onViewClicked'");
        target.btRecharge = view;
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btWithdraw, "field 'btWithdraw' and method 'onViewClicked'");
        target.btWithdraw = view;
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The balance label is bound last and has no click handler.
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BillDetailsActivity target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarLayout = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;
        target.btBindCard = null;
        target.btRecharge = null;
        target.btWithdraw = null;
        target.tvBalance = null;

        // Removing each listener drops the anonymous class's reference to the activity, which was
        // captured through target.
        bindCardView.setOnClickListener(null);
        bindCardView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
    }
}
