// Stand-in for the Meizu push SDK (device service, not on this host): registers nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    /**
     * The Meizu SDK registers the device for push.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
