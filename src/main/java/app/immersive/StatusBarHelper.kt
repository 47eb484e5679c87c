/*
 * Picks and applies a per-version strategy for colouring the status and navigation bars, switching
 * status bar icons between dark and light, and making the status bar translucent. The strategies
 * form a chain of subclasses, each overriding only what its API level changes and calling up the
 * chain where needed. The KitKat strategy fakes bar colours by adding tagged plain views to the
 * decor view and reusing them on later calls, while Lollipop and later set the window's own bar
 * colours. Dark icons on MIUI and Flyme go through hidden fields and methods reached by
 * reflection.
 */
package app.immersive

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import app.device.Logger
import app.device.RomDetector
import app.extensions.getLogTagOrDefault
import java.lang.reflect.InvocationTargetException

class StatusBarHelper {

    /**
     * Builds a new strategy on every call. Example: API 23 or higher gives Marshmallow on any ROM;
     * API 22 on a Huawei ROM gives KitKat; API 22 elsewhere gives Lollipop.
     */
    fun createImpl(): StatusBarImpl {
        val impl = when {
            SDK_INT >= Build.VERSION_CODES.M -> MarshmallowStatusBarImpl()
            RomDetector.isHuawei() -> KitKatStatusBarImpl()
            else -> LollipopStatusBarImpl()
        }
        return impl
    }

    companion object {

        private const val STATUS_BAR_VIEW_TAG = "StatusBarView"

        private const val NAVIGATION_BAR_VIEW_TAG = "NavigationBarView"

        /**
         * Alpha 0x33 is 51 of 255, about 20% black; the KitKat strategy fills the status bar with
         * it when the ROM has no dark-icon switch.
         */
        val defaultScrimColor: Int = Color.parseColor("#33000000")

        /**
         * Does nothing if the content frame or its first child is missing.
         */
        private fun setContentFitsSystemWindows(window: Window, fits: Boolean = false) {
            val contentView = window.findViewById<ViewGroup>(android.R.id.content)
            contentView?.getChildAt(0)?.fitsSystemWindows = fits
        }

        val instance: StatusBarHelper
            get() = InstanceHolder.instance

    }

    object InstanceHolder {
        /**
         * The helper is created on first access; Kotlin's default lazy is synchronized, so
         * concurrent first calls share one instance.
         */
        val instance: StatusBarHelper by lazy { StatusBarHelper() }
    }

    interface StatusBarImpl {

        fun setStatusBarColor(activity: Activity, @ColorInt color: Int)

        @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun setNavigationBarColor(activity: Activity, @ColorInt color: Int)

        fun setLightStatusBar(activity: Activity, darkIcon: Boolean)

        fun setTranslucent(activity: Activity)

    }


    /**
     * Every call on this strategy is a no-op, since it adds nothing to the empty base bodies.
     */
    class DefaultStatusBarImpl : BaseStatusBarImpl()

    /**
     * Empty bodies let each subclass override only the calls its API level supports.
     */
    abstract class BaseStatusBarImpl : StatusBarImpl {

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        }

        @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        }

        override fun setLightStatusBar(activity: Activity, darkIcon: Boolean) {
        }

        override fun setTranslucent(activity: Activity) {
        }
    }


    @RequiresApi(Build.VERSION_CODES.KITKAT)
    open class KitKatStatusBarImpl : BaseStatusBarImpl() {

        // MIUI exposes the dark status bar flag through a hidden window API
        @SuppressLint("PrivateApi")
        private fun setMiuiStatusBarDarkMode(window: Window, dark: Boolean) {
            val clazz = window.javaClass
            try {
                var darkModeFlag: Int
                // The hidden class is looked up by name; on a ROM without it this throws, the
                // error is logged and the window is left unchanged.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val method = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                // setExtraFlags takes a value and a mask; passing the flag as the mask and either
                // the flag or 0 as the value sets or clears just that one bit.
                method.invoke(window, if (dark) darkModeFlag else 0, darkModeFlag)
            } catch (e: Exception) {
                Logger.error(getLogTagOrDefault(this), "", e)
            }
        }

        // Flyme keeps the dark icon flag in hidden window layout params fields
        private fun setMeizuStatusBarDarkIcon(window: Window, dark: Boolean) {
            var value: Int
            window.attributes.let { layoutParams ->
                try {
                    // Both the static flag constant and the per-instance flag field are read by
                    // reflection and made accessible first.
                    val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                    darkFlag.setAccessible(true)
                    meizuFlags.setAccessible(true)
                    value = darkFlag.getInt(null)
                    val oldFlags = meizuFlags.getInt(layoutParams)
                    // Example: oldFlags 0b1010 with flag 0b0010 stays 0b1010 when dark and becomes
                    // 0b1000 when light; other bits are kept either way.
                    if (dark) {
                        value = oldFlags or value
                    } else {
                        value = value.inv() and oldFlags
                    }
                    meizuFlags.setInt(layoutParams, value)
                    // The edited params only take effect once they are set back on the window.
                    window.setAttributes(layoutParams)
                    darkFlag.setAccessible(false)
                    meizuFlags.setAccessible(false)
                } catch (e: Exception) {
                    Logger.error(getLogTagOrDefault(this), "", e)
                }
            }
        }

        /**
         * On ROMs other than MIUI and Flyme, darkIcon is ignored and the status bar is filled with
         * defaultScrimColor.
         */
        override fun setLightStatusBar(activity: Activity, darkIcon: Boolean) {
            val window = activity.window
            if (window != null) {
                when {
                    RomDetector.isXiaomi() -> setMiuiStatusBarDarkMode(window, darkIcon)
                    RomDetector.isMeizu() -> setMeizuStatusBarDarkIcon(window, darkIcon)
                    else -> setStatusBarColor(activity, StatusBarHelper.defaultScrimColor)
                }
            }
        }

        @Throws(IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
        override fun setNavigationBarColor(activity: Activity, color: Int) {
            val window = activity.window ?: return
            // Translucent navigation lets the window draw under the bar, where a bar-height view
            // is then pinned to the decor bottom.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val navigationBarHeight = BarHeightUtils.getNavigationBarHeight(activity)
            val decorView = window.decorView as ViewGroup
            // The tag lookup reuses the view from an earlier call, so repeated calls recolour one
            // view rather than stacking new ones.
            var barView = decorView.findViewWithTag<View>(NAVIGATION_BAR_VIEW_TAG)
            if (barView == null) {
                barView = View::class.java.getConstructor(Context::class.java).newInstance(decorView.context)
                barView.tag = NAVIGATION_BAR_VIEW_TAG
                val barParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight)
                barParams.gravity = Gravity.BOTTOM
                barView.layoutParams = barParams
                decorView.addView(barView)
            }

            barView.setBackgroundColor(color)


            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
            (rootView?.layoutParams as? FrameLayout.LayoutParams)?.let {
                // The bottom margin is grown at most once. Example: bar 48 px, margin 0 becomes
                // 48; on the next call 48 is not below 48, so nothing changes.
                if (it.bottomMargin < navigationBarHeight && it.height != navigationBarHeight) {
                    setContentFitsSystemWindows(window, false)
                    it.bottomMargin += navigationBarHeight
                    rootView?.layoutParams = it
                }
            }
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity.window ?: return
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            val decorView = window.decorView as ViewGroup

            // The same tag reuse as for the navigation bar applies here, but the content's margins
            // are not changed.
            var barView = decorView.findViewWithTag<View>(STATUS_BAR_VIEW_TAG)
            if (barView == null) {
                barView = View::class.java.getConstructor(Context::class.java).newInstance(decorView.context)
                barView.tag = STATUS_BAR_VIEW_TAG
                val statusBarHeight = BarHeightUtils.getStatusBarHeight(activity)
                val barParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
                barParams.gravity = Gravity.TOP
                barView.layoutParams = barParams
                decorView.addView(barView)
            }

            barView.setBackgroundColor(color)
        }

        /**
         * Only sets the translucent flag; any status bar view added earlier keeps its colour.
         */
        override fun setTranslucent(activity: Activity) {
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open class LollipopStatusBarImpl : KitKatStatusBarImpl() {

        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity.window
            window?.let {
                // The translucent flag is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS added because
                // the window's bar colour is only drawn under those flags.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // A colour that is not fully opaque (for example alpha 128) also lays content out
                // behind the bar so it shows through. These layout flags are never removed, even
                // by a later opaque colour.
                if (Color.alpha(color) != 255) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                }
                window.navigationBarColor = color
            }
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            val window = activity.window
            window?.let {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Color.alpha(color) != 255) {
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                window.statusBarColor = color
            }
        }

        override fun setTranslucent(activity: Activity) {
            // Transparent has alpha 0, so this also applies the fullscreen layout flags from
            // setStatusBarColor.
            setStatusBarColor(activity, Color.TRANSPARENT)
        }
    }


    @RequiresApi(Build.VERSION_CODES.M)
    open class MarshmallowStatusBarImpl : LollipopStatusBarImpl() {

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            super.setStatusBarColor(activity, color)
            // Any foreground drawable on the content frame is removed on every colour change.
            activity.findViewById<View>(android.R.id.content)?.foreground = null
        }


        override fun setLightStatusBar(activity: Activity, darkIcon: Boolean) {
            val window = activity.window
            window?.let {
                val decorView = it.decorView
                decorView?.let {
                    val prevVisibility = decorView.systemUiVisibility
                    // Toggles only the light-status-bar bit, which gives dark icons, and keeps
                    // every other visibility flag.
                    decorView.systemUiVisibility = if (darkIcon) {
                        prevVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        prevVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
                    // On MIUI the KitKat path also sets the MIUI-specific flag; Flyme gets only
                    // the standard bit here.
                    if (RomDetector.isXiaomi()) {
                        super.setLightStatusBar(activity, darkIcon)
                    }
                }
            }
        }

    }

}
