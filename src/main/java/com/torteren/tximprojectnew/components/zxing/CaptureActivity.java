/*
 * Base class for scan screens. It supplies the shared capture layout and one CameraScan per
 * activity. Subclasses decide in onScanResult whether a decoded Result was handled.
 */
package com.torteren.tximprojectnew.components.zxing;

import com.google.zxing.Result;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;

/**
 * 扫码页基类。相机是设备，此处没有：界面照常显示，解出的码（如从图片解出的）交给 onScanResult。
 */
public abstract class CaptureActivity extends BaseActivity {
    /**
     * Created with the activity and never replaced, so every getCameraScan call returns the same
     * object and flag.
     */
    private final CameraScan cameraScan = new CameraScan();

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    /**
     * 处理一次识别结果，返回 true 表示已处理
     */
    public abstract boolean onScanResult(Result result);

    /**
     * Stand-in for the camera's frame analyzer (no camera on this host): holds whether frames
     * are decoded.
     */
    public static class CameraScan {
        public boolean analyzeImage = true;

        /**
         * Plain setter. The field is also public, so callers may write it directly.
         */
        public void setAnalyzeImage(boolean analyze) {
            analyzeImage = analyze;
        }
    }
}
