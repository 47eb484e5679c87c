/*
 * Shows a QR code card for either the signed-in user or a group, and saves a snapshot of that card
 * to the device gallery. initData runs router injection to fill type and groupInfo, then requests
 * storage permission. It then fills the avatar, name, ID and QR image from the cached account, a
 * network load or the passed group. permissionGranted is shared between the permission callbacks
 * and the save button, which re-requests permission instead of saving while it is false. Saving
 * renders mContentLayout into a bitmap on the UI thread, halves it, and writes it on a worker
 * thread that then hides the loading indicator.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.CalendarUtilsKt;
import app.permission.PermissionListener;
import app.permission.PermissionsKt;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * 二维码分享页面
 **/
@Route(path = "/app/qrcode")
public class ShareQrCodeActivity extends BaseActivity {

    /**
     * Set from checkPermissions' return value and again whenever a listener callback fires;
     * onViewClicked reads it to decide whether to save.
     */
    public boolean permissionGranted;

    // 类型 用户、群组
    @Autowired(name = "extra_type")
    public int type;
    /**
     * Read only when type is 2; if it is null there, the card is left empty.
     */
    @Autowired(name = "extra_data")
    public GroupInfo groupInfo;

    @BindView(R.id.qr_code_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.qr_code_icon)
    public SimpleDraweeView shareQrCodeIcon;
    @BindView(R.id.qr_code_nickname)
    public TextView shareQrCodeNickname;
    @BindView(R.id.tv_qr_code_id)
    public TextView tvShareQrCodeId;
    @BindView(R.id.qr_code_img)
    public SimpleDraweeView shareQrCodeImg;
    @BindView(R.id.qr_code_content)
    public ViewGroup mContentLayout;

    /**
     * Storage permissions checked before a snapshot can be written.
     */
    public final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public int getLayoutResId() {
        return R.layout.new_activity_qr_code;
    }

    @Override
    public void initData() {
        // Must run before type and groupInfo are read below, otherwise type keeps its default 0
        // and neither branch matches.
        ARouter.getInstance().inject(this);
        mTitleBarLayout.setTitle(R.string.self_scan_share);
        // The request does not block, so the card is filled below whatever the user answers.
        requestStoragePermission();
        // 1: user, 2: group
        if (type == 1) {
            loadUserInfo();
        }
        else if (type == 2) {
            // A group launch without a GroupInfo extra leaves every view unfilled.
            if (groupInfo != null) {
                showGroupInfo();
                loadQrImage(groupInfo.getQRCode());
            }
        }
    }

    private void requestStoragePermission() {
        // The immediate return value is stored first; a later onGranted or onDenied overwrites it.
        permissionGranted = PermissionsKt.checkPermissions(this, new PermissionListener() {
            @Override
            public void onDenied() {
                permissionGranted = false;
            }

            @Override
            public void onGranted() {
                permissionGranted = true;
            }
        }, permissions);
    }

    private void loadQrImage(String url) {
        // SimpleDraweeView fetches and decodes the image from the URL itself, off the calling
        // thread.
        shareQrCodeImg.setImageURI(url);
    }

    @OnClick(R.id.save_to_album_btn)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.save_to_album_btn) {
            // Without permission the tap only asks again, and the user must tap once more after
            // granting.
            if (!permissionGranted) {
                requestStoragePermission();
                return;
            }
            // This indicator is hidden by the worker task in saveBitmap once the write finishes.
            showLoading();
            saveBitmapFromView(mContentLayout);
        }
    }

    private void loadUserInfo() {
        // Uses the cached account profile when present; otherwise loads it and keeps a loading
        // indicator up until either callback runs.
        UserInfo userInfo = AccountManager.instance().getUserInfo();
        if (userInfo != null) {
            bindUserInfo(userInfo);
            loadQrImage(userInfo.qrCode);
        }
        else {
            showLoading();
            AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    hideLoading();
                    bindUserInfo(data);
                    loadQrImage(data.qrCode);
                }

                @Override
                public void onError(String module, int code, String desc) {
                    hideLoading();
                    // On failure the card stays empty and only a toast reports it.
                    ToastUtil.toastShortMessage(R.string.msg_network_error);
                }
            });
        }
    }

    public void saveBitmapFromView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Matrix matrix = new Matrix();
        // Halves both sides, so a 1080×1600 card is saved as 540×800, a quarter of the pixels;
        // filter=true smooths the downscale.
        matrix.postScale(0.5f, 0.5f);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0 , 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Names collide only when two saves get the same timestamp, and the check below then
        // replaces the older file.
        String fileName = CalendarUtilsKt.currentTimestamp() + ".png";
        saveBitmap(newBitmap, fileName);
    }

    private void saveBitmap(Bitmap newBitmap, String fileName) {
        File imgFile = ImageUtil.getExternalImage(fileName);
        // Removes an existing file of the same name so the new image takes its place.
        if (imgFile.exists()) {
            FileUtils.deleteQuietly(imgFile);
        }
        ThreadHelper.INST.execute(() -> {
            //具备将图片存进SD卡的能力
            boolean success;
            // API 29 and up write through the content resolver, while older releases use the
            // activity-based helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                success = ImageUtil.insertImage29(getContentResolver(), newBitmap, imgFile);
            }
            else {
                success = ImageUtil.insertImage(ShareQrCodeActivity.this, newBitmap, imgFile);
            }
            // hideLoading is posted to the UI thread because this lambda runs on a ThreadHelper
            // worker.
            BackgroundTasks.getInstance().runOnUiThread(this::hideLoading);
            if (success) {
                ToastUtil.toastLongMessage(R.string.save_success);
            }
            else {
                ToastUtil.toastLongMessage(R.string.save_failed);
            }
        });
    }

    private void showGroupInfo() {
        shareQrCodeIcon.setImageURI(groupInfo.getFaceUrl());
        shareQrCodeNickname.setText(groupInfo.getGroupName());
        // profile_id is a format string that receives the group code.
        String id = getString(R.string.profile_id, groupInfo.getGroupCode());
        tvShareQrCodeId.setText(id);
    }

    private void bindUserInfo(UserInfo userInfo) {
        shareQrCodeIcon.setImageURI(userInfo.avatarUrl);
        // Falls back to the user code when the nickname is null or empty.
        String name = !TextUtils.isEmpty(userInfo.nickname) ? userInfo.nickname : userInfo.userCode;
        shareQrCodeNickname.setText(name);
        String id = getString(R.string.profile_id, userInfo.userCode);
        tvShareQrCodeId.setText(id);
    }

    @Override
    public int statusBarType() {
        return 0;
    }
}
