/*
 * Two ways to settle the install-unknown-apps check, chosen by platform level, share a chainable
 * listener setter. The legacy variant grants at once; the Oreo variant opens the settings screen
 * when needed and reports through dispatch, which re-checks canRequestPackageInstalls. Without a
 * listener, results are dropped.
 */
package app.permission.request.install

import android.os.Build
import androidx.annotation.RequiresApi
import app.device.AppExecutors
import app.kit.core.permission.listener.ReturnListener
import app.permission.PermissionListener
import com.dalnoza.teldano.permission.PermissionActivity
import teldano.permission.PermissionHelper

/**
 * 安装未知来源应用的请求.
 */
abstract class InstallPackageRequest {
    protected var listener: PermissionListener? = null

    fun withListener(listener: PermissionListener?) = apply { this.listener = listener }

    abstract fun start()
}

/**
 * O 以下安装不需要单独授权.
 */
class LegacyInstallPackageRequest internal constructor(@Suppress("UNUSED_PARAMETER") helper: PermissionHelper) : InstallPackageRequest() {
    override fun start() {
        listener?.onGranted()
    }
}

/**
 * O 起没有授权时打开"安装未知应用"设置页, 返回后再检查.
 */
@RequiresApi(Build.VERSION_CODES.O)
class OreoInstallPackageRequest internal constructor(private val helper: PermissionHelper) : InstallPackageRequest(), ReturnListener {
    override fun start() {
        val context = helper.getContext()
        // Already allowed, or no context to launch from: report right away, which gives onDenied
        // when the check still fails.
        if (helper.canRequestPackageInstalls() || context == null) dispatch()
        else PermissionActivity.launchUnknownSourcesSettings(context, this)
    }

    override fun onReturn() {
        // After returning from settings the re-check is posted 100 ms later rather than run here.
        AppExecutors.getMainExecutor().postDelayed(Runnable { dispatch() }, 100)
    }

    private fun dispatch() {
        if (helper.canRequestPackageInstalls()) listener?.onGranted() else listener?.onDenied()
    }
}
