/*
 * Binds `LookupActivity`'s radio group field and attaches click listeners to the back icon, the
 * search field and the scan layout. All three listeners forward to `onViewClicked`. The clicked
 * views are kept in fields so `unbind` can remove the listeners and drop the references. `unbind`
 * may be called only once.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;

public class LookupActivity_ViewBinding implements Unbinder {
  public LookupActivity target;

  /**
   * References kept only so `unbind` can clear the listeners it set.
   */
  public View ivAddMoreView;

  public View etAddMoreView;

  public View scanLayoutView;

  @UiThread
  public LookupActivity_ViewBinding(LookupActivity target) {
    // Looks views up from the decor view, so it requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookupActivity_ViewBinding(final LookupActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the radio group is missing or is not a `RadioGroup`.
    target.mTypeGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup_add_more, "field 'mTypeGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_add_more, "method 'onViewClicked'");
    ivAddMoreView = view;
    // Butter Knife's debouncing listener drops clicks that arrive before its shared enable flag is
    // reset on the main thread. This keeps a quick double tap from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_add_more, "method 'onViewClicked'");
    etAddMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookup_scan_layout, "method 'onViewClicked'");
    scanLayoutView = view;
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
    LookupActivity target = this.target;
    // Guards against a second `unbind`, since `target` is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeGroup = null;

    // Each listener is removed before its view reference is dropped, so no view keeps calling into
    // a released activity.
    ivAddMoreView.setOnClickListener(null);
    ivAddMoreView = null;
    etAddMoreView.setOnClickListener(null);
    etAddMoreView = null;
    scanLayoutView.setOnClickListener(null);
    scanLayoutView = null;
  }
}
