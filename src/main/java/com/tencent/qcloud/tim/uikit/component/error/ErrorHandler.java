/*
 * Logs each error it receives as a warning tagged with the reporting module, and for code 6014
 * also starts an automatic re-login through LoginManagerKit.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.Locale;

public class ErrorHandler {

    public static final String TAG = "ErrorHandler";

    private ErrorHandler() {

    }

    /**
     * The JVM creates INSTANCE on first use of this holder class, so instance() is lazy without
     * any locking.
     */
    public static class InstanceHolder {
        public static final ErrorHandler INSTANCE = new ErrorHandler();
    }

    public static ErrorHandler instance() {
        return ErrorHandler.InstanceHolder.INSTANCE;
    }

    public void handleError(String tag, int errCode, String errMsg) {
        TUIKitLog.w(TAG, String.format(Locale.ENGLISH, "handleError, module:[%s] errCode = %d, errMsg: %s", tag, errCode, errMsg));

        // 6014: not logged in, try to log in again
        if (errCode == 6014) {
            LoginManagerKit.instance().autoLogin();
        }
    }
}
