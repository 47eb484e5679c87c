/*
 * Permission helper backed by an AndroidX Fragment. The context is null while the fragment is
 * detached, activity starts are dropped unless the fragment is added, and the rationale answer is
 * the fragment's own, or false below Android M.
 */
package teldano.permission

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment

internal class FragmentPermissionHelper(private val fragment: Fragment) : PermissionHelper() {

    override fun getContext(): Context? {
        return fragment.context
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        if (fragment.isAdded) {
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun startActivity(intent: Intent) {
        if (fragment.isAdded) {
            fragment.startActivity(intent)
        }
    }

    override fun shouldShowRationale(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            false
        } else {
            fragment.shouldShowRequestPermissionRationale(permission)
        }
    }
}
