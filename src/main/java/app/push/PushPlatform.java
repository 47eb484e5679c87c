/*
 * Integer ids for the push vendors, as stored under PLATFORM_KEY, with 0 meaning unknown. There
 * are two lookups: a display name for logs, and the PrefsStore key under which that platform's
 * token is saved.
 */
package app.push;

public class PushPlatform {

    public static final int PLATFORM_UNKNOWN = 0;

    public static final int PLATFORM_XIAOMI = 1;

    public static final int PLATFORM_HUAWEI = 2;

    public static final int PLATFORM_OPPO = 3;

    public static final int PLATFORM_VIVO = 4;

    public static final int PLATFORM_MEIZU = 5;

    public static final int PLATFORM_GOOGLE = 6;

    /**
     * Any unlisted id, including 0, maps to "UNKNOWN", so logging never fails on a bad id.
     */
    public static String getPlatformName(int platformId) {
        switch (platformId) {
            case PLATFORM_XIAOMI :
                return "XIAOMI";

            case PLATFORM_HUAWEI :
                return "HUAWEI";

            case PLATFORM_OPPO :
                return "OPPO";

            case PLATFORM_VIVO :
                return "VIVO";

            case PLATFORM_MEIZU :
                return "MEIZU";

            case PLATFORM_GOOGLE :
                return "GOOGLE";

            default :
                return "UNKNOWN";
        }
    }

    /**
     * The cases fall through, so all six known ids share HUAWEI_TOKEN_KEY. Any other id returns
     * null, which ThirdPushTokenManager treats as nothing to save, read or clear.
     */
    public static String getPlatformTokenKey(int platformId) {
        switch (platformId) {
            case PLATFORM_XIAOMI :

            case PLATFORM_HUAWEI :

            case PLATFORM_OPPO :

            case PLATFORM_VIVO :

            case PLATFORM_MEIZU :

            case PLATFORM_GOOGLE :
                return PushConstants.HUAWEI_TOKEN_KEY;

            default :
                return null;
        }
    }

}
