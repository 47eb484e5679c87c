/*
 * Outcome callbacks for a permission request; both default to doing nothing.
 */
package app.permission

abstract class PermissionListener {

    open fun onGranted() {}

    open fun onDenied() {}
}
