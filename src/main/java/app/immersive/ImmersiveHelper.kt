/*
 * Applies status-bar styling by forwarding each call to an implementation created lazily from
 * StatusBarHelper on first use, and adds the status bar height as top padding to views. The
 * enabled flag gates only the padding and the translucent full-screen mode; the color and
 * dark-mode calls ignore it.
 */
package app.immersive

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import app.extensions.padTop
import com.dalnoza.teldano.R

object ImmersiveHelper {

    @JvmField
    val instance = this

    private val helper by lazy { StatusBarHelper.instance.createImpl() }

    /**
     * Adds the status bar height to the top padding of each view, only once per view.
     */
    fun applyImmersivePadding(context: Context?, vararg views: View?) {
        if (enabled && null != context) {
            val statusBarHeight = BarHeightUtils.getStatusBarHeight(context)
            for (view in views) {
                // The view tag records that padding was already added, so repeated calls on the
                // same view do not stack; null views are skipped.
                if (null != view && view.getTag(R.id.compat_tag_immersive) != true) {
                    view.padTop += statusBarHeight
                    view.setTag(R.id.compat_tag_immersive, true)
                }
            }
        }
    }

    fun setStatusBarDark(activity: Activity, dark: Boolean) {
        // dark is passed unchanged as the light-status-bar flag.
        helper.setLightStatusBar(activity, dark)
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        helper.setStatusBarColor(activity, color)
    }

    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        helper.setNavigationBarColor(activity, color)
    }

    @JvmField
    var enabled = true

    fun setFullScreenImmersive(activity: Activity) {
        if (!enabled) {
            return
        }
        helper.setTranslucent(activity)
    }
}
