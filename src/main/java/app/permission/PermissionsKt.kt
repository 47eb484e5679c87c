/*
 * Extension shortcuts on Context and Fragment that check permissions and, when needed, start a
 * request through PermissionHelper with a listener attached. Fragment variants check and request
 * through the fragment. Each request call first returns early for a finishing Activity or a
 * Fragment that is not added.
 */
@file:JvmName("PermissionsKt")

package app.permission

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

/**
 * Returns true only if every permission is already granted. Otherwise it starts a request and
 * returns false, so the outcome arrives later through the listener.
 */
fun Context.checkPermissions(listener: PermissionListener?, vararg permissions: String): Boolean {
    return if (PermissionHelper.hasPermissions(this, *permissions)) {
        true
    } else {
        this.requestPermissionsEx(listener, *permissions)
        false
    }
}

fun Fragment.checkPermissions(listener: PermissionListener?, vararg permissions: String): Boolean {
    return if (PermissionHelper.hasFragmentPermissions(this, *permissions)) {
        true
    } else {
        this.requestPermissionsEx(listener, *permissions)
        false
    }
}

@RequiresApi(Build.VERSION_CODES.M)
fun Context.requestPermissionForAlertWindow(listener: PermissionListener) {
    PermissionHelper.fromContext(this)
        .createOverlayPermissionRequest()
        .withListener(listener)
        .start()
}

@RequiresApi(Build.VERSION_CODES.M)
fun Context.requestPermissionForInstallPackage(listener: PermissionListener) {
    PermissionHelper.fromContext(this)
        .createInstallPackageRequest()
        .withListener(listener)
        .start()
}

fun Context.requestPermissionsEx(listener: PermissionListener?, vararg permissions: String) {
    // Only an Activity context is checked for finishing, so other contexts always proceed. An
    // undeclared permission still throws from requestPermissions.
    if ((this as? Activity)?.isFinishing == true) return
    PermissionHelper.fromContext(this)
        .requestPermissions(*permissions)
        .withListener(listener)
        .start()
}

fun Fragment.requestPermissionsEx(listener: PermissionListener?, vararg permissions: String) {
    if (!isAdded) return
    PermissionHelper.fromFragment(this)
        .requestPermissions(*permissions)
        .withListener(listener)
        .start()
}
