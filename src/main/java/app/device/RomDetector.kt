/*
 * Guesses the device's system build family from two sources: selected system properties read
 * through BuildPropReader, and a lowercase manufacturer-and-model string built from Build fields.
 * Two checks accept any one of three property keys before falling back to a substring match on
 * that string. The other checks rely on the string alone or, in one case, also on a Build.DISPLAY
 * prefix. A separate check reports whether a given package is installed.
 */
package app.device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.immersive.BuildPropReader
import java.util.Locale

/**
 * Helper for detect the rom of Android device.
 */
object RomDetector {

    /**
     * Only the presence of a key in a group matters; the property values are never read.
     */
    const val MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code"
    const val MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name"
    const val MIUI_STORAGE_KEY = "ro.miui.internal.storage"

    const val EMUI_API_LEVEL_KEY = "ro.build.hw_emui_api_level"
    const val EMUI_VERSION_KEY = "ro.build.version.emui"
    const val HW_SYSTEM_VERSION_KEY = "ro.confg.hw_systemversion"

    /**
     * 设备名称：小写的厂商加型号，取不到时为 "unknown"
     *
     * @return 设备名称
     */
    private val deviceName: String
        get() {
            var manufacturer = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
            var model = Build.MODEL.lowercase(Locale.ENGLISH)
            if (manufacturer.isNotEmpty() && model.isNotEmpty()) {
                // Avoids repeating the manufacturer: "acme" with model "x1" gives "acme x1", while
                // model "acme x1" stays as it is.
                if (!model.startsWith(manufacturer)) model = "${manufacturer} ${model}"
            } else {
                // If either field is empty the result is "unknown", which matches none of the
                // substring checks.
                model = "unknown"
            }
            return model
        }

    /**
     * 是否为EMUI(华为)系统
     */
    @JvmStatic
    fun isHuawei(): Boolean {
        val buildProperty = BuildPropReader.getInstance()
        val properties = buildProperty.getProperties()
        // The property lookup runs first; the device-name check decides only when none of the
        // three keys exist.
        if (properties.getProperty(EMUI_API_LEVEL_KEY) != null
            || properties.getProperty(EMUI_VERSION_KEY) != null
            || properties.getProperty(HW_SYSTEM_VERSION_KEY) != null
        ) {
            return true
        }
        return deviceName.contains("huawei")
    }

    /**
     * 是否为miui(小米)系统
     */
    @JvmStatic
    fun isXiaomi(): Boolean {
        val buildProperty = BuildPropReader.getInstance()
        val properties = buildProperty.getProperties()
        if (properties.getProperty(MIUI_VERSION_CODE_KEY) != null
            || properties.getProperty(MIUI_VERSION_NAME_KEY) != null
            || properties.getProperty(MIUI_STORAGE_KEY) != null
        ) {
            return true
        }
        return deviceName.contains("xiaomi")
    }

    @JvmStatic
    fun isMeizu(): Boolean {
        val name = deviceName
        if (Build.DISPLAY.startsWith("Flyme") || name.contains("meizu")) {
            return true
        }
        return false
    }

    @JvmStatic
    fun isOppo(): Boolean {
        return deviceName.contains("oppo")
    }

    @JvmStatic
    fun isVivo(): Boolean {
        return deviceName.contains("vivo")
    }

    /**
     * 是否安装了 Google Play 服务
     */
    @JvmStatic
    fun isGoogleServiceAvailable(context: Context): Boolean = try {
        // getPackageInfo throws NameNotFoundException when the package is absent, which maps to
        // false; any other exception propagates.
        context.packageManager.getPackageInfo("com.google.android.gms", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
