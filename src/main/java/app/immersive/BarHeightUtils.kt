/*
 * Looks up system bar heights in pixels from the platform dimension resources and keeps them in
 * process-wide caches. It also tells whether a navigation bar currently takes screen space. Zero
 * marks a cache as empty, so a lookup that yields nothing is retried on the next call. A value
 * once found is kept for the life of the process.
 */
package app.immersive

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.Display
import android.view.Window
import android.view.WindowManager

object BarHeightUtils {

    private var statusBarHeightCache = 0
    private var navigationBarHeightCache = 0

    fun getNavigationBarHeight(context: Context): Int {
        if (0 == navigationBarHeightCache) {
            // getIdentifier returns 0 when the resource is absent, which leaves the cache at 0.
            val resId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resId > 0) {
                navigationBarHeightCache = context.resources.getDimensionPixelSize(resId)
            }
        }
        return navigationBarHeightCache
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        if (0 == statusBarHeightCache) {
            val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) {
                statusBarHeightCache = context.resources.getDimensionPixelSize(resId)
            }
            // If the resource gives no height, the top of the visible display frame is used
            // instead, which only an Activity window can supply; a non-positive result is not
            // cached.
            if (statusBarHeightCache <= 0 && context is Activity) {
                val frame = Rect()
                val window: Window = context.window
                window.decorView.getWindowVisibleDisplayFrame(frame)
                val statusBarHeight: Int = frame.top
                if (statusBarHeight > 0) {
                    statusBarHeightCache = statusBarHeight
                }
            }
        }
        return statusBarHeightCache
    }

    fun isNavigationBarShown(activity: Activity): Boolean {
        // The usable height differs from the real height while a navigation bar takes space
        val windowManager: WindowManager = activity.windowManager
        val display: Display = windowManager.defaultDisplay
        val point = Point()
        val realPoint = Point()
        display.getSize(point)
        display.getRealSize(realPoint)
        // Only the heights are compared, so a difference in width alone reports false.
        return realPoint.y != point.y
    }
}
