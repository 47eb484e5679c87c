/*
 * Looks up the three LinearLayout rows of OfficialServiceActivity by id and writes them into the
 * activity's fields, and unbind clears those fields again, so a binding is used once per activity
 * instance.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;

public class OfficialServiceActivity_ViewBinding implements Unbinder {
  public OfficialServiceActivity target;

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target) {
    // The one-argument form searches the activity's whole decor view, so the content layout must
    // already be set, or the required lookups throw for the missing ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficialServiceActivity_ViewBinding(OfficialServiceActivity target, View source) {
    this.target = target;

    target.mLlBuyingAgent = Utils.findRequiredViewAsType(source, R.id.ll_buying_agent, "field 'mLlBuyingAgent'", LinearLayout.class);
    target.mLlPrepaidRecharge = Utils.findRequiredViewAsType(source, R.id.ll_prepaid_recharge, "field 'mLlPrepaidRecharge'", LinearLayout.class);
    target.mLlTransfer = Utils.findRequiredViewAsType(source, R.id.ll_transfer, "field 'mLlTransfer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialServiceActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlBuyingAgent = null;
    target.mLlPrepaidRecharge = null;
    target.mLlTransfer = null;
  }
}
