/*
 * Fills the five @BindView fields of MomentsFragment by looking up required views by id in the
 * source view, and clears them in unbind. The header avatar, nickname and background fields are
 * not set here, since initView finds them itself.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.component.EmptyLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class MomentsFragment_ViewBinding implements Unbinder {
  public MomentsFragment target;

  @UiThread
  public MomentsFragment_ViewBinding(MomentsFragment target, View source) {
    this.target = target;

    target.mHeaderBg = Utils.findRequiredViewAsType(source, R.id.moments_header_bg, "field 'mHeaderBg'", SimpleDraweeView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.moments_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.moments_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.moments_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.moments_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsFragment target = this.target;
    // target is cleared just below, so a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting these to null drops the fragment's references to the views; the fragment must not
    // use them after unbind.
    target.mHeaderBg = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEmptyLayout = null;
    target.mTitleBar = null;
  }
}
