// Stand-in for the Xiaomi push SDK (device service, not on this host): registers nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /**
     * Unlike Xiaomi's SDK, no registration result ever reaches a receiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
