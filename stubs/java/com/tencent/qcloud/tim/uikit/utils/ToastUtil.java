// Stand-in for TUIKit's toast helper: shows the toast on the main thread from any thread.
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.base.TXApplication;

public class ToastUtil {

    public static void toastLongMessage(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    public static void toastLongMessage(int resId) {
        show(TXApplication.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void toastShortMessage(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void toastShortMessage(int resId) {
        show(TXApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    private static void show(String message, int duration) {
        BackgroundTasks.getInstance().runOnUiThread(() -> Toast.makeText(TXApplication.getAppContext(), message, duration).show());
    }
}
