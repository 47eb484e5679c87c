/*
 * Debug helpers: a dialog that lets a developer pick a response Type and send a sample request
 * parsed as that Type, plus a process-wide flag toggled with a toast. isDebugMode defers to
 * KRuntime.isDevEnv.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;

import com.dalnoza.teldano.app.KRuntime;
import com.dalnoza.rxhttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.component.dialog.CommonDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.DataTypeViewDelegate;

import java.lang.reflect.Type;

public class DebugTools {
    /**
     * Static, so the whole process shares one value, which starts false on each launch.
     */
    public static boolean sPresentCustomAsText;

    public static boolean isDebugMode() {
        return KRuntime.isDevEnv();
    }

    public static void actualDebugAPI(Activity activity) {
        // The delegate's selection is read only when the positive button is pressed.
        DataTypeViewDelegate delegate = new DataTypeViewDelegate(activity, 0);
        new CommonDialog.Builder(activity)
                .setTitle("数据类型")
                .setContentView(delegate.getView())
                .setPositiveButton((dialog, which) -> {
                    Type unionType = delegate.getUnionType();
                    // With nothing selected, the request is skipped and a prompt is toasted
                    // instead.
                    if (unionType == null) {
                        ToastUtil.toastShortMessage("请选择数据类型");
                        return;
                    }
                    sendRequest(unionType);
                })
                .create()
                .show();
    }

    /**
     * Failures are only printed, so no toast appears when the request fails.
     */
    public static void sendRequest(Type type) {
        // Posts to appuser/info with the access token and timestamp attached, reads the reply as
        // the chosen Type and toasts it.
        EasyHttp.post("appuser/info")
                .accessToken(true)
                .timeStamp(true)
                .execute(type)
                .subscribe(result -> ToastUtil.toastLongMessage(String.valueOf(result)), Throwable::printStackTrace);
    }

    public static boolean isPresentCustomAsText() {
        return sPresentCustomAsText;
    }

    /**
     * Each call flips the flag and toasts the new value, e.g. false becomes true and
     * "PresentCustomAsText : true" is shown.
     */
    public static void toggleCustomMessage() {
        sPresentCustomAsText = !sPresentCustomAsText;
        ToastUtil.toastLongMessage("PresentCustomAsText : " + sPresentCustomAsText);
    }
}
