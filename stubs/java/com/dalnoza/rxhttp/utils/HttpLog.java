// Stand-in for the renamed EasyHttp client's HttpLog: debug lines under the tag EasyHttp.debug set.
package com.dalnoza.rxhttp.utils;

import android.util.Log;

public final class HttpLog {
    public static String customTagPrefix = "RxEasyHttp";
    public static boolean allowD;

    public static void d(String content) {
        if (allowD) {
            Log.d(customTagPrefix, content);
        }
    }
}
