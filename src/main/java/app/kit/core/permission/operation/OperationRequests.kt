/*
 * Both requests open a system settings screen for this app, identified by a package: URI built
 * from the helper's context, and start it for a result with the caller's request code. When the
 * helper has no context, nothing is started and no callback follows.
 */
package app.kit.core.permission.operation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import teldano.permission.PermissionHelper

/**
 * 打开本应用的权限设置页(应用详情).
 */
internal class AppSettingsRequest(private val helper: PermissionHelper) {
    fun request(requestCode: Int) {
        val packageName = helper.getContext()?.packageName ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        helper.startActivityForResult(intent, requestCode)
    }
}

/**
 * 打开本应用的悬浮窗权限设置页.
 */
internal class OverlaySettingsRequest(private val helper: PermissionHelper) {
    fun request(requestCode: Int) {
        val packageName = helper.getContext()?.packageName ?: return
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.fromParts("package", packageName, null))
        helper.startActivityForResult(intent, requestCode)
    }
}
