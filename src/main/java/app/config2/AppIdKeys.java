/*
 * String key names for the TIM app id, the Bugly app id and an app id suffix.
 */
package app.config2;

public class AppIdKeys {

    public static final String TIM_APP_ID_KEY = "TIM_APP_ID";

    public static final String BUGLY_APP_ID_KEY = "BUGLY_APPID";

    public static final String APP_ID_SUFFIX_KEY = "APP_ID_SUFFIX";

}
