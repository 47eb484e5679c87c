// Stand-in for the OPPO Heytap push SDK (device service, not on this host): push is not supported, nothing is registered.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /**
     * The SDK itself answers by checking the device.
     */
    public static boolean isSupportPush() {
        return false;
    }

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static void unRegister() {
    }
}
