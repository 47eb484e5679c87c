/*
 * ButterKnife binding for FeedbackActivity. It stores the title bar and the RecyclerView in the
 * activity's fields and attaches a debouncing click listener to the feedback button that forwards
 * to onViewClicked. The button view is kept in a field so unbind can detach that listener. unbind
 * also nulls the activity's fields and refuses a second call.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  /**
   * Held only so unbind can remove the click listener installed here.
   */
  public View feedbackButton;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.feedback_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.rlRecycle = Utils.findRequiredViewAsType(source, R.id.rl_recycle, "field 'rlRecycle'", RecyclerView.class);
    // The description names the handler method, so a missing button is reported against
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onViewClicked'");
    feedbackButton = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // processed, so a fast double tap opens only one screen.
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
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.rlRecycle = null;

    feedbackButton.setOnClickListener(null);
    feedbackButton = null;
  }
}
