/*
 * Connects WalletRechargeActivity's view fields to views found under a root view and sends clicks
 * from three views to its onViewClicked. The constructor looks up each view by id, with a label
 * that names the field or method in the error raised when the view is absent or of the wrong type,
 * then casts it and assigns the target field. The three clickable views are also kept here so
 * unbind can detach their listeners. unbind nulls every bound field and listener, and may run only
 * once.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class WalletRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a second call.
   */
  public WalletRechargeActivity target;

  /**
   * This and the next two fields exist only so unbind can remove the click listeners.
   */
  public View serviceButton;

  public View submitButton;

  public View selectCardView;

  @UiThread
  public WalletRechargeActivity_ViewBinding(WalletRechargeActivity target) {
    // Uses the window's decor view as root, so views are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletRechargeActivity_ViewBinding(final WalletRechargeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_wallet_recharge_money, "field 'mTvMoney'");
    target.mTvMoney = Utils.castView(view, R.id.tv_wallet_recharge_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = Utils.castView(view, R.id.recharge_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_wallet_recharge_card, "field 'mTvCard'");
    target.mTvCard = Utils.castView(view, R.id.tv_wallet_recharge_card, "field 'mTvCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wallet_recharge_btn, "field 'mBtnSubmit' and method 'onViewClicked'");
    target.mBtnSubmit = Utils.castView(view, R.id.wallet_recharge_btn, "field 'mBtnSubmit'", TextView.class);
    submitButton = view;
    // Drops rapid repeated clicks, so a double tap on submit does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_titlebar, "field 'mTitleBarLayout'");
    target.mTitleBarLayout = Utils.castView(view, R.id.recharge_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    view = Utils.findRequiredView(source, R.id.recharge_tv_instruction, "field 'tvInstruction'");
    target.tvInstruction = Utils.castView(view, R.id.recharge_tv_instruction, "field 'tvInstruction'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_ll_placeholder, "field 'llPlaceholder'");
    target.llPlaceholder = Utils.castView(view, R.id.recharge_ll_placeholder, "field 'llPlaceholder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.recharge_tv_amount_title, "field 'mTvAmountTitle'");
    target.mTvAmountTitle = Utils.castView(view, R.id.recharge_tv_amount_title, "field 'mTvAmountTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_tv_card_title, "field 'mTvCardTitle'");
    target.mTvCardTitle = Utils.castView(view, R.id.recharge_tv_card_title, "field 'mTvCardTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_tv_card_tail, "field 'mTvCardTail'");
    target.mTvCardTail = Utils.castView(view, R.id.recharge_tv_card_tail, "field 'mTvCardTail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_service, "field 'btService' and method 'onViewClicked'");
    target.btService = view;
    serviceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
    // The card selector has a click binding but no field on the activity, so selectCardView is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.recharge_ll_select_card, "method 'onViewClicked'");
    selectCardView = view;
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
    WalletRechargeActivity target = this.target;
    // Calling unbind a second time throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;
    target.mRecyclerView = null;
    target.mTvCard = null;
    target.mBtnSubmit = null;
    target.mTitleBarLayout = null;
    target.tvInstruction = null;
    target.llPlaceholder = null;
    target.mTvAmountTitle = null;
    target.mTvCardTitle = null;
    target.mTvCardTail = null;
    target.btService = null;
    target.mRootView = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listeners, which capture target.
    submitButton.setOnClickListener(null);
    submitButton = null;
    serviceButton.setOnClickListener(null);
    serviceButton = null;
    selectCardView.setOnClickListener(null);
    selectCardView = null;
  }
}
