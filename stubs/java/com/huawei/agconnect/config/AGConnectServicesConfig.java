// Stand-in for Huawei AppGallery Connect config (not served): the app ships no agconnect-services.json, so no value is set.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /**
     * The SDK returns the value stored at this path.
     */
    public String getString(String path) {
        return null;
    }
}
