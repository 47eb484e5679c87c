/*
 * Base for permission checks that work the same for any host; subclasses supply the context,
 * activity launching and the rationale answer. AppOpsManager, PackageManager and the target SDK
 * are fetched lazily through getContext and cached once a value is found, so a helper without a
 * context retries on each access. The checks cover runtime permissions, app ops, drawing overlays
 * and installing packages.
 */
package teldano.permission

import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.content.PermissionChecker
import com.dalnoza.teldano.R

internal abstract class PermissionHelper {

    companion object {


        /**
         * App op checked for installing packages when the target SDK is below O
         */
        private const val REQUEST_INSTALL_PACKAGES_OP = "android:request_install_packages"

    }


    private var appOpsManager: AppOpsManager? = null
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        get() {
            if (field == null) {
                // as? yields null if the service is not an AppOpsManager; null is not cached, so
                // the next access tries again.
                field = getContext()?.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            }
            return field
        }

    private var packageManager: PackageManager? = null
        get() {
            if (field == null) {
                field = getContext()?.packageManager
            }
            return field
        }

    private var targetSdkVersion = 0
        get() {
            // 0 means not yet loaded; any value below ICE_CREAM_SANDWICH is read again on each
            // access, so with no context it stays 0.
            if (field < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                val context = getContext()
                field = context?.applicationInfo?.targetSdkVersion ?: 0
            }
            return field
        }

    abstract fun getContext(): Context?

    abstract fun startActivityForResult(intent: Intent, requestCode: Int)

    abstract fun startActivity(intent: Intent)

    abstract fun shouldShowRationale(permission: String): Boolean


    /**
     * Keeps the input order; empty input gives an empty array.
     */
    fun getRationalePermissions(vararg permissions: String): Array<String> {
        val rationalePermissions = ArrayList<String>()
        permissions.forEach {
            if (shouldShowRationale(it)) {
                rationalePermissions.add(it)
            }
        }
        return rationalePermissions.toTypedArray()
    }

    fun getDeniedPermissions(vararg permissions: String): Array<String> {
        // With no context, every requested permission is reported as denied.
        val context = getContext() ?: return arrayOf(*permissions)
        val deniedPermissions = ArrayList<String>()
        permissions.forEach {
            // PERMISSION_DENIED_APP_OP is also not GRANTED, so permissions blocked by an app op
            // count as denied here too.
            if (PermissionChecker.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(it)
            }
        }
        return deniedPermissions.toTypedArray()
    }

    /**
     * check the app op denied or not
     * @param permissions @[Manifest.permission]
     * @return a value indicate if app op denied
     */
    fun hasAppOpDenied(vararg permissions: String): Boolean {
        val context = getContext()
        // Always false below Android M or without a context; returns at the first app-op denial.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                if (PermissionChecker.PERMISSION_DENIED_APP_OP == PermissionChecker.checkSelfPermission(context, permission)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断当前应用是否具有 SYSTEM_ALERT_WINDOW 权限
     *
     * @return a value indicate if can draw on the top of the whole screen.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun canDrawOverlays(): Boolean {

        val packageName = getContext()?.packageName ?: ""
        // With no context, appOpsManager is null, op is null and the result is false. MODE_DEFAULT
        // and MODE_IGNORED also fail, and an allowed op must still pass the test dialog.
        val op = appOpsManager?.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), packageName)
        return op != null && op == AppOpsManager.MODE_ALLOWED && canShowOverlayWindow()
    }


    /**
     * 是否具有 REQUEST_INSTALL_PACKAGES 权限
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun canRequestPackageInstalls(): Boolean {
        val packageName = getContext()?.packageName ?: ""
        // Apps targeting below O are checked through the app op string; apps targeting O or later
        // ask the PackageManager, and a missing PackageManager gives false.
        if (targetSdkVersion < Build.VERSION_CODES.O) {
            try {
                val op = appOpsManager?.checkOpNoThrow(REQUEST_INSTALL_PACKAGES_OP, Process.myUid(), packageName)
                if (op == null || op != AppOpsManager.MODE_ALLOWED) {
                    return false
                }
            } catch (e: Exception) {
            }
        } else {
            val packageManager = packageManager
            if (null == packageManager || !packageManager.canRequestPackageInstalls()) {
                return false
            }
        }
        return true
    }

    /**
     * @return a value indicate if permission pass
     */
    fun canShowOverlayWindow(): Boolean {

        // Shows a real overlay-typed dialog; if show() throws, the overlay is treated as blocked.
        // The finally block dismisses the dialog before either return.
        val context = getContext() ?: return false

        val dialog = Dialog(context, R.style.TeldanoTheme_Transparent_Dialog)
        // TYPE_APPLICATION_OVERLAY is the overlay type from O on; TYPE_SYSTEM_OVERLAY is used
        // below it.
        val type: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
        }
        dialog.window?.setType(type)
        try {
            dialog.show()
        } catch (e: Exception) {
            return false
        } finally {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        return true
    }


}
