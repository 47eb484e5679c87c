/*
 * Wraps a base permission helper bound to a Context or Fragment and builds runtime, overlay and
 * install-package request objects, choosing the variant by SDK level. Instances come only from
 * fromContext or fromFragment. Runtime requests first pass requireRegistered, which checks each
 * name against the manifest's requested permissions. Those are loaded once into companion state
 * shared by all instances.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.device.AppExecutors
import teldano.permission.PermissionHelper as BasePermissionHelper
import teldano.permission.ContextPermissionHelper
import teldano.permission.FragmentPermissionHelper
import app.kit.core.permission.listener.ReturnListener
import app.permission.request.install.InstallPackageRequest
import app.permission.request.install.LegacyInstallPackageRequest
import app.permission.request.install.OreoInstallPackageRequest
import app.permission.request.overlay.OverlayPermissionRequest
import app.permission.request.runtime.NoopPermissionRequest
import app.permission.request.runtime.PermissionRequest
import app.permission.request.runtime.RuntimePermissionRequest
import com.dalnoza.teldano.permission.PermissionActivity
import java.io.File
import java.util.Collections

class PermissionHelper private constructor(private val helper: BasePermissionHelper) {

    /**
     * Throws IllegalArgumentException when no permission is given, and IllegalStateException for
     * the first name not declared in the manifest, so a bad request fails before any request
     * object is built.
     */
    private fun requireRegistered(vararg permissions: String) {
        // The first call from any instance loads the manifest list, and later calls reuse it.
        if (manifestPermissions == null) {
            manifestPermissions = loadManifestPermissions()
        }
        if (permissions.isEmpty()) {
            throw IllegalArgumentException("Please enter at least one permission.")
        }
        for (permission in permissions) {
            if (manifestPermissions == null) break
            if (!manifestPermissions!!.contains(permission)) {
                throw IllegalStateException("This permission [%1\$s] is not registered in MANIFEST.".format(permission))
            }
        }
    }

    /**
     * Reads requestedPermissions from this package's own info and throws IllegalStateException if
     * the manifest declares none. NameNotFoundException becomes an AssertionError, since only the
     * app's own package is looked up. Returns an empty list when the helper has no context or
     * package manager.
     */
    private fun loadManifestPermissions(): List<String> {
        val context = helper.getContext()
        return context?.packageManager?.run {
            try {
                val info = getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                val permissions = info?.requestedPermissions
                if (permissions.isNullOrEmpty()) {
                    throw IllegalStateException("You did not register any permissions in MANIFEST.")
                }
                Collections.unmodifiableList(listOf(*permissions))
            } catch (e: PackageManager.NameNotFoundException) {
                throw AssertionError("Package name cannot be found.")
            }
        } ?: emptyList()
    }

    fun canRequestPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                helper.canDrawOverlays()
            else helper.canShowOverlayWindow()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun launchPermissionActivity(onComeback: () -> Unit) {
        // With no context, nothing is launched and onComeback is never called.
        helper.getContext()?.also {
            PermissionActivity.launchAppSettings(it, PermissionReturnCallback(onComeback))
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun createInstallPackageRequest(): InstallPackageRequest {
        // API 26 and later get the Oreo request, and earlier levels get the legacy one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                OreoInstallPackageRequest(helper)
            else LegacyInstallPackageRequest(helper)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun createOverlayPermissionRequest(): OverlayPermissionRequest {
        return OverlayPermissionRequest(helper)
    }

    fun requestPermissions(vararg permissions: String): PermissionRequest {
        // Validation runs before the SDK check, so an undeclared permission throws even below API
        // 23.
        requireRegistered(*permissions)
        // Below API 23 a NoopPermissionRequest is returned, since those platforms grant runtime
        // permissions at install time.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                RuntimePermissionRequest(helper).withPermissions(*permissions)
            else NoopPermissionRequest()
    }

    class PermissionReturnCallback(private val onComeback: () -> Unit): ReturnListener {

        override fun onReturn() {
            // Run the callback shortly after returning from the permission screen
            AppExecutors.getMainExecutor().postDelayed(
                Runnable {
                    onComeback.invoke()
                },
                100
            )
        }
    }

    companion object PermissionHelperFactory {

        // Permissions declared in the manifest, loaded on first use
        private var manifestPermissions: List<String>? = null

        private fun createHelper(helper: BasePermissionHelper): PermissionHelper {
            return PermissionHelper(helper)
        }

        @JvmStatic
        fun getFileUri(context: Context?, file: File): Uri? {
            // From API 24, FileProvider builds a content Uri under the authority packageName plus
            // ".file.path.share", so package a.b gives a.b.file.path.share, which must match a
            // declared provider. A null context then yields null. Earlier levels return a file Uri
            // and ignore the context.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (context == null) return null
                FileProvider.getUriForFile(context, context.packageName + ".file.path.share", file)
            } else Uri.fromFile(file)
        }

        @JvmStatic
        fun getFragmentFileUri(fragment: Fragment, file: File): Uri? {
            return getFileUri(fragment.context, file)
        }

        @JvmStatic
        fun hasPermissions(context: Context, vararg permissions: String): Boolean {
            // True when the helper reports none of the given permissions as denied.
            return ContextPermissionHelper(context).getDeniedPermissions(*permissions).isEmpty()
        }

        @JvmStatic
        fun hasFragmentPermissions(fragment: Fragment, vararg permissions: String): Boolean {
            return FragmentPermissionHelper(fragment).getDeniedPermissions(*permissions).isEmpty()
        }

        /**
         * Each call builds a new instance; only manifestPermissions is shared between instances.
         */
        @JvmStatic
        fun fromContext(context: Context): PermissionHelper {
            return createHelper(ContextPermissionHelper(context))
        }

        @JvmStatic
        fun fromFragment(fragment: Fragment): PermissionHelper {
            return createHelper(FragmentPermissionHelper(fragment))
        }
    }
}
