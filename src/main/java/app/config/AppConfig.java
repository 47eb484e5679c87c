/*
 * Exposes fixed build settings as compile-time constants: debugging off, release build, version
 * code 1 named 1.0.
 */
package app.config;

public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.dalnoza.teldano";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
