/*
 * Looks up the views of ReleaseDynamicActivity's layout, stores them in its public fields, and
 * routes clicks on the submit button to release_btn_submit. The button is kept in submitView so
 * unbind can detach its listener. The one-argument constructor searches the window's decor view.
 * unbind clears every field and may run only once.
 */
package com.torteren.tximprojectnew.ui.modules.discovery;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ReleaseDynamicActivity_ViewBinding implements Unbinder {
  public ReleaseDynamicActivity target;

  public View submitView;

  @UiThread
  public ReleaseDynamicActivity_ViewBinding(ReleaseDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseDynamicActivity_ViewBinding(final ReleaseDynamicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or its view has
    // another type, so a layout mismatch shows up as soon as binding runs.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.release_dynamic_titlebar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.release_et_content, "field 'mEtContent'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.release_rv_add_picture, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.release_tv_location, "field 'mTvLocation'", TextView.class);
    target.mSwitchLocate = Utils.findRequiredViewAsType(source, R.id.release_switch_locate, "field 'mSwitchLocate'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.release_btn_submit, "method 'release_btn_submit'");
    submitView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.release_btn_submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseDynamicActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEtContent = null;
    target.mRecyclerView = null;
    target.mTvLocation = null;
    target.mSwitchLocate = null;

    // The listener is removed so the button no longer points back to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
