/*
 * Binds the views of a RepliesActivity layout to the activity's fields and wires the send button
 * to the activity's onClick, then undoes both in unbind. The constructor looks up each view by id
 * under a root view and throws if one is absent or has another type. unbind clears the fields and
 * the listener, and it works only once.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class RepliesActivity_ViewBinding implements Unbinder {
  public RepliesActivity target;

  public View sendView;

  @UiThread
  public RepliesActivity_ViewBinding(RepliesActivity target) {
    // The decor view serves as the root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepliesActivity_ViewBinding(final RepliesActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.reply_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reply_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.reply_empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.reply_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.reply_et_input, "field 'mEtComment'", EditText.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.reply_bottom_bar, "field 'mBottomBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reply_tv_send, "method 'onClick'");
    // The send view is kept only so that unbind can detach its listener later.
    sendView = view;
    // The Butterknife debouncing listener drops repeated taps that come in quick succession, so a
    // double tap sends once.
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
    RepliesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call hit the IllegalStateException
    // above.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mRefreshLayout = null;
    target.mEtComment = null;
    target.mBottomBar = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
