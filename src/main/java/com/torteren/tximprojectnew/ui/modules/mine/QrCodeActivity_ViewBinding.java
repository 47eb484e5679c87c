/*
 * Binds QrCodeActivity's view fields by looking up each ID in a source view, and wires the save
 * button so that clicks forward to onViewClicked. unbind reverses this. Every lookup uses the
 * required variants, so an ID missing from the layout throws while the binding is being built.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class QrCodeActivity_ViewBinding implements Unbinder {
    public QrCodeActivity target;

    public View viewSaveToAlbum;

    @UiThread
    public QrCodeActivity_ViewBinding(QrCodeActivity target) {
        // Uses the window's decor view as the source, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QrCodeActivity_ViewBinding(final QrCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_titlebar, "field 'mTitleBarLayout'", TitleBarLayout.class);
        target.shareQrCodeIcon = Utils.findRequiredViewAsType(source, R.id.qr_code_icon, "field 'shareQrCodeIcon'", ImageView.class);
        target.shareQrCodeNickname = Utils.findRequiredViewAsType(source, R.id.qr_code_nickname, "field 'shareQrCodeNickname'", TextView.class);
        target.tvShareQrCodeId = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_id, "field 'tvShareQrCodeId'", TextView.class);
        target.shareQrCodeImg = Utils.findRequiredViewAsType(source, R.id.qr_code_img, "field 'shareQrCodeImg'", ImageView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_content, "field 'mContentLayout'", ViewGroup.class);
        // The save button is kept in a field so unbind can detach its listener later.
        view = Utils.findRequiredView(source, R.id.save_to_album_btn, "method 'onViewClicked'");
        viewSaveToAlbum = view;
        // The debouncing listener drops clicks that arrive in quick succession before it
        // re-enables itself.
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
        // The target is cleared first, so a second unbind call throws IllegalStateException
        // instead of touching the fields again.
        QrCodeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBarLayout = null;
        target.shareQrCodeIcon = null;
        target.shareQrCodeNickname = null;
        target.tvShareQrCodeId = null;
        target.shareQrCodeImg = null;
        target.mContentLayout = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        viewSaveToAlbum.setOnClickListener(null);
        viewSaveToAlbum = null;
    }
}
