/*
 * Runtime permission requests behind one interface: the no-op variant grants immediately, the
 * runtime variant asks only for the permissions still denied. Results are re-checked rather than
 * taken from the request, so the listener sees the state after the user returns.
 */
package app.permission.request.runtime

import android.os.Build
import androidx.annotation.RequiresApi
import app.device.AppExecutors
import app.kit.core.permission.listener.ReturnListener
import app.permission.PermissionListener
import com.dalnoza.teldano.permission.PermissionActivity
import teldano.permission.PermissionHelper

/**
 * 权限请求: [start] 后把结果交给监听器.
 */
interface PermissionRequest {
    fun withListener(listener: PermissionListener?): PermissionRequest
    fun start()
}

/**
 * M 以下权限在安装时授予, 直接回调授予.
 */
class NoopPermissionRequest : PermissionRequest {
    private var listener: PermissionListener? = null

    override fun withListener(listener: PermissionListener?) = apply { this.listener = listener }

    override fun start() {
        listener?.onGranted()
    }
}

/**
 * 运行时权限: 未授予的权限交给 PermissionActivity 申请, 返回后再检查.
 */
@RequiresApi(Build.VERSION_CODES.M)
internal class RuntimePermissionRequest(private val helper: PermissionHelper) : PermissionRequest, ReturnListener {
    /**
     * Stays empty unless withPermissions is called, and an empty list counts as all granted.
     */
    private var permissions: Array<out String> = emptyArray()
    private var listener: PermissionListener? = null

    fun withPermissions(vararg permissions: String) = apply { this.permissions = permissions }

    override fun withListener(listener: PermissionListener?) = apply { this.listener = listener }

    override fun start() {
        val denied = helper.getDeniedPermissions(*permissions)
        val context = helper.getContext()
        // Only the denied subset is launched: with CAMERA and RECORD_AUDIO requested and CAMERA
        // already held, only RECORD_AUDIO is asked for.
        if (denied.isEmpty() || context == null) dispatch()
        else PermissionActivity.launchPermissionRequest(context, arrayOf<String?>(*denied), this)
    }

    override fun onReturn() {
        AppExecutors.getMainExecutor().postDelayed(Runnable { dispatch() }, 100)
    }

    private fun dispatch() {
        // Granted only when every requested permission is now held; one still denied gives
        // onDenied.
        if (helper.getDeniedPermissions(*permissions).isEmpty()) listener?.onGranted() else listener?.onDenied()
    }
}
