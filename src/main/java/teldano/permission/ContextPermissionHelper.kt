/*
 * Permission helper backed by a plain Context that may or may not be an Activity. Activities are
 * started through the Activity when there is one, otherwise with FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when starting from a non-Activity context. The rationale answer comes from the
 * Activity, or from a reflective call on the PackageManager when there is no Activity.
 */
package teldano.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import java.lang.reflect.Method

internal class ContextPermissionHelper(private val context: Context) : PermissionHelper() {


    override fun getContext(): Context {
        return context
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // This path uses startActivity, so requestCode is dropped and no result comes back.
            // The flag is added to the caller's Intent object itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun startActivity(intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun shouldShowRationale(permission: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        if (context is Activity) {
            return context.shouldShowRequestPermissionRationale(permission)
        }
        var res: Boolean = false
        val packageManager = context.packageManager
        val methodName = "shouldShowRequestPermissionRationale"
        val clzz = packageManager.javaClass
        try {
            // getMethod finds only public methods; if none exists the exception is swallowed and
            // the result stays false.
            val method: Method = clzz.getMethod(methodName, String::class.java)
            if (!method.isAccessible) {
                method.isAccessible = true
            }
            // Comparing with true turns a null or non-Boolean return into false.
            res = method.invoke(packageManager, permission) == true
        } catch (e: Exception) {

        }
        return res
    }

}
