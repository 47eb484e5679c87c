/*
 * Same flow as the install request, for the draw-over-other-apps check: start reports at once when
 * allowed or without a context, else opens the overlay settings and re-checks 100 ms after
 * onReturn.
 */
package app.permission.request.overlay

import android.os.Build
import androidx.annotation.RequiresApi
import app.device.AppExecutors
import app.kit.core.permission.listener.ReturnListener
import app.permission.PermissionListener
import com.dalnoza.teldano.permission.PermissionActivity
import teldano.permission.PermissionHelper

/**
 * 悬浮窗权限: 没有时打开悬浮窗设置页, 返回后再检查.
 */
@RequiresApi(Build.VERSION_CODES.M)
class OverlayPermissionRequest internal constructor(private val helper: PermissionHelper) : ReturnListener {
    private var listener: PermissionListener? = null

    fun withListener(listener: PermissionListener?) = apply { this.listener = listener }

    fun start() {
        val context = helper.getContext()
        if (helper.canDrawOverlays() || context == null) dispatch()
        else PermissionActivity.launchOverlaySettings(context, this)
    }

    override fun onReturn() {
        AppExecutors.getMainExecutor().postDelayed(Runnable { dispatch() }, 100)
    }

    private fun dispatch() {
        // The result comes from a fresh canDrawOverlays call, never from what the settings screen
        // returned.
        if (helper.canDrawOverlays()) listener?.onGranted() else listener?.onDenied()
    }
}
