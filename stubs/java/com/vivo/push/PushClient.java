// Stand-in for the vivo push SDK (device service, not on this host): push cannot be turned on.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The SDK's state for "this system does not support push". */
    public static final int STATE_NOT_SUPPORTED = 101;

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        // Unlike vivo's SDK, push never turns on; 101 arrives synchronously.
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }
}
