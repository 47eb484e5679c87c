/*
 * Scans QR codes from the camera or from a picked image and looks up the user or group they refer
 * to. Decoded text reaches `onScanResult`, which keeps only the part after "?", parses it as JSON
 * into `QRCodeContent` and pauses frame analysis. `handleQrContent` searches by the code's type.
 * The first parcelable hit is returned to the caller via `setResult` before the screen finishes.
 * Every failure path toasts a message and resumes analysis. `searching` blocks a second search
 * while one is in flight.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.utils.GsonUtil;
import com.google.zxing.Result;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.bean.QRCodeContent;
import com.torteren.tximprojectnew.components.zxing.CaptureActivity;
import com.tencent.qcloud.tim.uikit.component.media.MatisseHelper;
import com.tencent.qcloud.tim.uikit.component.network.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.network.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.permission2.ScanDecoder;

/**
 * 二维码扫描.
 * <p>
 * 扫到个人/群二维码后，返回对应资料
 */
public class MyCaptureActivity extends CaptureActivity {

    public static final String TAG = "MyCaptureActivity";
    /**
     * `LookupActivity` checks this code to recognise the scan result.
     */
    public static final int REQUEST_CODE = 0x101;
    public static final String EXTRA_CODED_TYPE = "extra_coded_type";
    public static final String EXTRA_CODED_RESULT = "extra_coded_result";
    private static final int REQUEST_IMAGE = 0x103;
    /**
     * Set when a search starts and cleared in both search callbacks; read from the scan callback
     * path, hence `volatile`.
     */
    public volatile boolean searching = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCaptureActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void returnResult(Parcelable parcel, int codedType) {
        // Reuses the launching intent as the result, so any extras it carried are returned
        // alongside the type and parcel.
        Intent result = getIntent();
        result.putExtra(EXTRA_CODED_TYPE, codedType);
        result.putExtra(EXTRA_CODED_RESULT, parcel);
        setResult(RESULT_OK, result);
        finish();
    }

    private void decodeImage(String path) {
        // A failed decode can yield null. `onScanResult` then hits a null `raw`, the exception is
        // caught, and it falls through to the unsupported-code toast.
        Result result = ScanDecoder.decode(path);
        onScanResult(result);
    }

    private void handleQrContent(final QRCodeContent content) {
        // Returns without resuming analysis; the in-flight search re-enables it when it completes.
        if (searching) {
            return;
        }

        final String keyword;
        // Type 1 searches by `userCode` and type 2 by `qunCode`. Any other type resumes scanning
        // without a search.
        switch (content.type) {
            case 1:
                searching = true;
                keyword = content.userCode;
                break;
            case 2:
                searching = true;
                keyword = content.qunCode;
                break;
            default:
                getCameraScan().setAnalyzeImage(true);
                return;
        }

        new SearchDataSource(0, content.type)
                .setKeyword(keyword).subscribe(new DataLoadCallback<ListResult<?>>() {
            @Override
            public void onDataLoaded(ListResult<?> result) {
                searching = false;

                // Only the first item of a successful, non-empty result is used, and only if it is
                // parcelable. Anything else falls through to the toast path below.
                if (result.isSuccess() && result.data.size() > 0) {
                    Object obj = result.data.get(0);
                    if (obj instanceof Parcelable) {
                        returnResult((Parcelable) obj, content.type);
                        return;
                    }
                }

                // Falls back to a generic "no result" string when the server sends no message,
                // then resumes scanning.
                if (TextUtils.isEmpty(result.msg)) {
                    ToastUtil.toastLongMessage(R.string.msg_no_result);
                } else {
                    ToastUtil.toastLongMessage(result.msg);
                }
                getCameraScan().setAnalyzeImage(true);
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e) {
                searching = false;
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                getCameraScan().setAnalyzeImage(true);
            }

            @Override
            public void onNoMoreData() {
            }
        });
    }

    @Override
    public boolean onScanResult(Result result) {
        String raw = result == null ? null : result.getText();
        QRCodeContent content = null;
        try {
            // 只取 "?" 后面的内容
            if (raw.contains("?")) {
                String[] parts = raw.split("\\?");
                if (parts.length > 1) {
                    raw = parts[1];
                }
            }
            // Analysis stops before parsing, so later frames cannot start another lookup for the
            // same code.
            if (StringUtil.isJSONObject(raw)) {
                getCameraScan().setAnalyzeImage(false);
                content = GsonUtil.jsonToBean(raw, QRCodeContent.class);
            }
        } catch (Exception e) {
            // Any exception, including one from a null or malformed `raw`, leaves `content` null
            // and leads to the unsupported-code toast.
            Log.w(TAG, "decode: failed..." + raw, e);
        }

        if (content == null) {
            getCameraScan().setAnalyzeImage(true);
            //无效的二维码
            ToastUtil.toastShortMessage(R.string.msg_unsupported_qr_code);
        } else {
            handleQrContent(content);
        }

        // Returns true for every result, valid or not.
        return true;
    }

    private void pickImage() {
        // Opens the image picker limited to one image; the result arrives in `onActivityResult`
        // under `REQUEST_IMAGE`.
        MatisseHelper.selectImage(this, 1, REQUEST_IMAGE, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult, " + data + "==");
        if (data == null) {
            return;
        }

        // Only a successful pick with a non-empty path is decoded; it then goes through the same
        // `onScanResult` path as camera frames.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            String imagePath = MatisseHelper.obtainSelectedPath(data);
            if (!TextUtils.isEmpty(imagePath)) {
                decodeImage(imagePath);
            }
        }
    }

    @Override
    public void initView() {
        // Keeps the screen on while scanning. The back and gallery handlers are attached before
        // the superclass sets up the rest of the view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.capture_imageview_back).setOnClickListener(v -> finish());
        findViewById(R.id.capture_bg_green).setOnClickListener(v -> pickImage());
        super.initView();
    }
}
