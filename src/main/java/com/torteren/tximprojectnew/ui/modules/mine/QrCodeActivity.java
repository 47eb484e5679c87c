/*
 * Shows one of three QR codes on a screen chosen by an int extra. Type 1 loads the image at the
 * configured download link, taking it from the cached config or fetching the server config when
 * that link is empty. Other types load the current user's profile, fill in the avatar, name and
 * ID, and then show the profile's QR image. Storage permissions are requested when the view is
 * built, and the resulting flag gates the save button. Saving draws the content area into a bitmap
 * at half size and writes it to the gallery on a worker thread, then hides loading and toasts the
 * outcome.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import app.extensions.CalendarUtilsKt;
import app.permission.PermissionListener;
import app.permission.PermissionsKt;
import app.config2.AppConfigManager;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class QrCodeActivity extends BaseActivity {

    /**
     * Type 1 shows the download-link code, 2 the user's qrCode, and any other value the
     * receiptQRCode; the extra key must match the one read in initView.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra("extra_type_int", type);
        context.startActivity(intent);
    }



    @BindView(R.id.qr_code_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.qr_code_icon)
    public ImageView shareQrCodeIcon;
    @BindView(R.id.qr_code_nickname)
    public TextView shareQrCodeNickname;
    @BindView(R.id.tv_qr_code_id)
    public TextView tvShareQrCodeId;
    @BindView(R.id.qr_code_img)
    public ImageView shareQrCodeImg;
    @BindView(R.id.qr_code_content)
    public ViewGroup mContentLayout;

    /**
     * Mode read from the intent extra; it falls back to 1 when the extra is absent.
     */
    public int qrType;
    /**
     * Starts as the result returned by checkPermissions and is then updated by the listener; the
     * save button reads it before doing anything.
     */
    public boolean permissionGranted;
    public final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        qrType = getIntent().getIntExtra("extra_type_int", 1);
        mTitleBarLayout.setTitle(R.string.self_scan_share);
        // Requested before loading so the flag is set by the time the user can press save; loading
        // does not wait for the answer.
        requestPermissions();
        if (qrType == 1) {
            loadDownloadLink();
        } else {
            fetchUserInfo();
        }

    }

    private void bindUserInfo(UserInfo userInfo) {
            Glide.with(getApplication()).load(userInfo.avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(shareQrCodeIcon);
            // An empty or null nickname falls back to the userCode, so the name line is never left
            // blank when a code exists.
            String nickname = !TextUtils.isEmpty(userInfo.nickname) ?
                    userInfo.nickname : userInfo.userCode;
            shareQrCodeNickname.setText(nickname);
            // The userCode is inserted into the profile_id format string.
            String userInfoID = getString(R.string.profile_id, userInfo.userCode);
            tvShareQrCodeId.setText(userInfoID);
    }

    private void requestPermissions() {
        // Returns whether the storage permissions are already granted; the listener updates the flag once answered
        permissionGranted = PermissionsKt.checkPermissions(this, new PermissionListener() {
            @Override
            public void onGranted() {
                permissionGranted = true;
            }

            @Override
            public void onDenied() {
                permissionGranted = false;
            }
        }, permissions);
    }

    /**
     * A cached, non-empty link is used at once with no loading indicator; otherwise the server
     * config is fetched, and on error loading is hidden and the image stays unset.
     */
    private void loadDownloadLink() {
        ConfigInfo configInfo = AppConfigManager.getInstance().getConfig();
        if (configInfo != null && !TextUtils.isEmpty(configInfo.downloadLink)) {
            loadQrImage(configInfo.downloadLink);
            return;
        }

        showLoading();
        AppConfigManager.getInstance().fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
            @Override
            public void onSuccess(ConfigInfo configInfo) {
                hideLoading();
                loadQrImage(configInfo.downloadLink);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Glide is bound to the application context, so the request is not tied to this activity's
     * lifecycle; a failed load shows the image_head resource instead.
     */
    private void loadQrImage(String qrImageUrl) {
        Glide.with(getApplication())
            .load(qrImageUrl)
            .error(R.mipmap.image_head)
            .into(shareQrCodeImg);
    }

    private void fetchUserInfo() {
        showLoading();
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                hideLoading();
                bindUserInfo(info);
                // Type 2 selects qrCode; every other value reaching here (for example 3) selects
                // receiptQRCode.
                String qrImageUrl = qrType == 2 ?
                        info.qrCode : info.receiptQRCode;
                loadQrImage(qrImageUrl);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Resolves the target file on the calling thread, then inserts the image on a ThreadHelper
     * worker; API 29 and above go through the content resolver variant.
     */
    private void saveBitmapToFile(Bitmap bitmap, String name) {
        final File file = ImageUtil.getExternalImage(name);
        // A leftover file with the same name is removed before the new image is written.
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }

        ThreadHelper.INST.execute(() -> {
            final boolean result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                result = ImageUtil.insertImage29(getContentResolver(), bitmap, file);
            } else {
                result = ImageUtil.insertImage(this, bitmap, file);
            }

            // This block runs on the worker thread, so hideLoading is posted to the UI thread; it
            // balances the showLoading call in onViewClicked.
            BackgroundTasks.getInstance().runOnUiThread(this::hideLoading);
            if (result) {
                ToastUtil.toastLongMessage(R.string.save_success);
            } else {
                ToastUtil.toastLongMessage(R.string.save_failed);
            }
        });
    }

    @OnClick(R.id.save_to_album_btn)
    public void onViewClicked(View v) {

        // Without permission the request is repeated and nothing is saved; the user must tap again
        // once access is granted.
        if (v.getId() == R.id.save_to_album_btn) {
            if (!permissionGranted) {
                requestPermissions();
                return;
            }
            showLoading();
            saveBitmapFromView(mContentLayout);
        }

    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap, then scales it by 0.5, so a
     * 1080x1600 view becomes 540x800, and saves it as a timestamp plus ".png"; a view with zero
     * width or height makes createBitmap throw.
     */
    public void saveBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        //通过Bitmap创建一个新的Bitmap，就是压缩图片方法
        Bitmap bitmap = null;
        //压缩比
        float r = 0.5f;
        //设置矩阵
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio while quartering the pixel count.
        matrix.postScale(r, r);
        //生成新的图片
        bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        saveBitmapToFile(bitmap, CalendarUtilsKt.currentTimestamp() + ".png");
    }

}
