/*
 * Fills the two view fields of ReportReasonsActivity by looking them up by id in a view tree, and
 * nulls them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the tree. unbind works once; a second call throws, because target has already been cleared.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ReportReasonsActivity_ViewBinding implements Unbinder {
  public ReportReasonsActivity target;

  @UiThread
  public ReportReasonsActivity_ViewBinding(ReportReasonsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportReasonsActivity_ViewBinding(ReportReasonsActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing or the view has
    // another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.report_reasons_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.report_reasons_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReasonsActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
  }
}
