/*
 * Holds constants for the push setup: per-vendor app ids, keys, secrets and numeric ids, the HCM
 * token scope, and PrefsStore keys. PLATFORM_KEY is where PushInitializer stores the chosen
 * PushPlatform id, which fetchHuaweiToken and uninitPush read back later. All six per-vendor token
 * keys hold the same string, and PushPlatform.getPlatformTokenKey returns HUAWEI_TOKEN_KEY for
 * every known platform, so each platform's token is stored in that one preference entry.
 */
package app.push;

public class PushConstants {

    public static final long XIAOMI_BUSINESS_ID = (long) 0;

    public static final String HUAWEI_APP_ID = "";

    /**
     * Scope passed to HmsInstanceId for both getToken and deleteToken, so that deletion targets
     * the token that was fetched.
     */
    public static final String HCM_TOKEN_SCOPE = "HCM";

    public static final long HUAWEI_BUSINESS_ID = (long) 0;

    public static final String OPPO_APP_ID = "";

    public static final String OPPO_APP_KEY = "";

    public static final String OPPO_APP_SECRET = "";

    public static final long OPPO_BUSINESS_ID = (long) 0;

    public static final String VIVO_APP_ID = "";

    public static final String VIVO_APP_KEY = "";

    public static final String VIVO_APP_SECRET = "";

    public static final long VIVO_BUSINESS_ID = (long) 0;

    public static final String MEIZU_APP_ID = "";

    public static final String MEIZU_APP_KEY = "";

    public static final long MEIZU_BUSINESS_ID = (long) 0;

    public static final String GOOGLE_APP_ID = "";

    public static final String GOOGLE_APP_KEY = "";

    public static final long GOOGLE_BUSINESS_ID = (long) 0;

    public static final String PLATFORM_KEY = "sp_key_platform";

    public static final String XIAOMI_TOKEN_KEY = "sp_key_huawei_token";

    public static final String HUAWEI_TOKEN_KEY = "sp_key_huawei_token";

    public static final String OPPO_TOKEN_KEY = "sp_key_huawei_token";

    public static final String VIVO_TOKEN_KEY = "sp_key_huawei_token";

    public static final String MEIZU_TOKEN_KEY = "sp_key_huawei_token";

    public static final String GOOGLE_TOKEN_KEY = "sp_key_huawei_token";

}
