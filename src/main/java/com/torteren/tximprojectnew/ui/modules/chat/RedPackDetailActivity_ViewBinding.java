/*
 * Wires RedPackDetailActivity's view fields to views found by id, and routes clicks on the wallet
 * view to the activity's onClick. The wallet view is also kept here so that unbind can detach the
 * listener. Unbinding nulls every bound field on the activity, clears that listener and can run
 * only once.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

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
import com.torteren.tximprojectnew.ui.widget.Round15ImageView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class RedPackDetailActivity_ViewBinding implements Unbinder {
  public RedPackDetailActivity target;

  /**
   * Held only so that unbind can remove the click listener installed on it.
   */
  public View walletView;

  @UiThread
  public RedPackDetailActivity_ViewBinding(RedPackDetailActivity target) {
    // Uses the decor view as the source, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPackDetailActivity_ViewBinding(final RedPackDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.pack_detail_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.recy_RedPackView = Utils.findRequiredViewAsType(source, R.id.recy_RedPackView, "field 'recy_RedPackView'", RecyclerView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", Round15ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_redpackTitle = Utils.findRequiredViewAsType(source, R.id.tv_redpackTitle, "field 'tv_redpackTitle'", TextView.class);
    target.tv_moneyNum = Utils.findRequiredViewAsType(source, R.id.tv_moneyNum, "field 'tv_moneyNum'", TextView.class);
    target.tv_redpackInfo = Utils.findRequiredViewAsType(source, R.id.redpack_records_info, "field 'tv_redpackInfo'", TextView.class);
    target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.pack_detail_amount, "field 'mLlAmount'", LinearLayout.class);
    // The wallet view is looked up once and serves as both the mTvWallet field value and the click
    // target.
    view = Utils.findRequiredView(source, R.id.redpack_records_wallet, "field 'mTvWallet' and method 'onClick'");
    target.mTvWallet = Utils.castView(view, R.id.redpack_records_wallet, "field 'mTvWallet'", TextView.class);
    walletView = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPackDetailActivity target = this.target;
    // A second unbind call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recy_RedPackView = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_redpackTitle = null;
    target.tv_moneyNum = null;
    target.tv_redpackInfo = null;
    target.mLlAmount = null;
    target.mTvWallet = null;

    // The anonymous listener captures the activity, so it is removed before the reference to the
    // view is dropped.
    walletView.setOnClickListener(null);
    walletView = null;
  }
}
