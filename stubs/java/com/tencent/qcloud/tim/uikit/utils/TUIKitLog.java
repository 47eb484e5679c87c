// Stand-in for TUIKit's log: android.util.Log with a TUIKit prefix.
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

public class TUIKitLog {

    public static void i(String tag, String msg) {
        Log.i("TUIKit-" + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w("TUIKit-" + tag, msg);
    }

}
