/*
 * Binds PaymentActivity's views: it fills the three display fields by id and attaches one click
 * listener to each of five tap targets. Each listener forwards the tapped view to the activity's
 * onClick, which uses the view id to pick a screen. The views that get listeners are kept in
 * fields so that unbind can detach them. unbind also clears the activity's references.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class PaymentActivity_ViewBinding implements Unbinder {
  public PaymentActivity target;

  /**
   * These five references exist only so unbind can remove the listeners. The activity holds no
   * field for the tap targets themselves.
   */
  public View walletView;
  public View bankCardView;
  public View rechargeView;
  public View withdrawalView;
  public View packetRecordsView;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Binding against the decor view means setContentView must already have run. Otherwise the
    // required lookups fail for missing ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.payment_titlebar, "field 'mTitlebar'", TitleBarLayout.class);
    target.mTvWalletBalance = Utils.findRequiredViewAsType(source, R.id.payment_tv_wallet_balance, "field 'mTvWalletBalance'", TextView.class);
    target.mTvCardCount = Utils.findRequiredViewAsType(source, R.id.payment_tv_card_count, "field 'mTvCardCount'", TextView.class);
    // One local variable is reused for each tap target. Each value is copied into its own field
    // before the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.payment_tv_wallet, "method 'onClick'");
    walletView = view;
    // DebouncingOnClickListener passes clicks on to doClick but drops clicks that arrive too
    // quickly in a row. This keeps a double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_bank_card, "method 'onClick'");
    bankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_recharge, "method 'onClick'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_withdrawl, "method 'onClick'");
    withdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_tv_packet_records, "method 'onClick'");
    packetRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind finds target already null and throws, so the listeners below are detached at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mTvWalletBalance = null;
    target.mTvCardCount = null;

    // Setting the listener to null drops the anonymous class, which captured the activity as
    // target, so the view no longer holds the activity.
    walletView.setOnClickListener(null);
    walletView = null;
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    withdrawalView.setOnClickListener(null);
    withdrawalView = null;
    packetRecordsView.setOnClickListener(null);
    packetRecordsView = null;
  }
}
