/*
 * Binds ShareQrCodeActivity's view fields and its save-button click handler from a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * root, so it must run after the content view is set. Each lookup is required, so a missing ID or
 * a wrong view type fails at bind time instead of leaving a null field. Clicks on the save button
 * reach onViewClicked through a debouncing listener that drops rapid repeat taps.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ShareQrCodeActivity_ViewBinding implements Unbinder {
  public ShareQrCodeActivity target;

  /**
   * Kept so unbind can detach the listener that holds target.
   */
  public View saveToAlbumBtn;

  @UiThread
  public ShareQrCodeActivity_ViewBinding(ShareQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareQrCodeActivity_ViewBinding(final ShareQrCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.shareQrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_icon, "field 'shareQrCodeIcon'", SimpleDraweeView.class);
    target.shareQrCodeNickname = Utils.findRequiredViewAsType(source, R.id.qr_code_nickname, "field 'shareQrCodeNickname'", TextView.class);
    target.tvShareQrCodeId = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_id, "field 'tvShareQrCodeId'", TextView.class);
    target.shareQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'shareQrCodeImg'", SimpleDraweeView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_content, "field 'mContentLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.save_to_album_btn, "method 'onViewClicked'");
    saveToAlbumBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareQrCodeActivity target = this.target;
    // A second unbind throws, so it must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.shareQrCodeIcon = null;
    target.shareQrCodeNickname = null;
    target.tvShareQrCodeId = null;
    target.shareQrCodeImg = null;
    target.mContentLayout = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    saveToAlbumBtn.setOnClickListener(null);
    saveToAlbumBtn = null;
  }
}
