// Stand-in for the renamed EasyHttp client's ApiURL: the base URL of the app's environment (KRuntime.env).
package com.dalnoza.rxhttp.api;

import com.dalnoza.teldano.app.KRuntime;

public final class ApiURL {
    private static String sBaseURL;

    /** Takes the environment's base URL; until then getBaseURL keeps the previous one. */
    public static void refreshENVApi() {
        sBaseURL = KRuntime.getEnv().getBaseUrl();
    }

    public static String getBaseURL() {
        return sBaseURL;
    }
}
