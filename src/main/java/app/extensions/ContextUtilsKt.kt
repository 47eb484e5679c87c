/*
 * Provides Context-level conveniences: the app label, screen size, Activity lookup, layout
 * inflation, resource lookups through TeldanoApp.context, dp/sp conversion and toasts. Both toast
 * entry points resolve the text on the calling thread and then show it on the main thread,
 * directly or through the executor from AppExecutors.getMainExecutor(). Every toast goes through
 * displayToast, which keeps at most one visible Toast in the file-level currentToast.
 */
@file:JvmName("ContextUtilsKt")

package app.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.device.AppExecutors
import app.init.TeldanoApp
import java.util.Locale

/**
 * 获取应用名称
 */
fun Context.appName(): String {
    // Any failure falls back to packageName, including the label lookup that getString rejects
    // when labelRes is 0.
    return try {
        val pm: PackageManager = packageManager
        val pi: PackageInfo = pm.getPackageInfo(packageName, 0)
        return resources.getString(pi.applicationInfo.labelRes)
    } catch (e: Exception) {
        e.printStackTrace()
        packageName
    }
}

/**
 * 获取屏幕宽度
 */
fun Context.screenWidth() = resources.displayMetrics.widthPixels

/**
 * 获取屏幕高度
 */
fun Context.screenHeight() = resources.displayMetrics.heightPixels

fun Context.findActivity(): Activity? {
    var context: Context? = this
    var count = 0
    // Unwraps at most 4 ContextWrapper layers. An Activity buried deeper, or a chain that reaches
    // a non-wrapper Context, yields null.
    while (count < 4 && context !is Activity && context is ContextWrapper) {
        context = context.baseContext
        count++
    }
    return context as? Activity
}

/**
 * 加载布局文件, 需要指定泛型参数
 */
@JvmOverloads
fun <V : View> Context.inflate2(
    @LayoutRes layoutRes: Int,
    parent: ViewGroup? = null,
    attachToRoot: Boolean = false
): V {
    val inflater = LayoutInflater.from(this)

    // The cast is unchecked, so a wrong V surfaces as a ClassCastException where the caller uses
    // the result. When attachToRoot is true and parent is given, LayoutInflater returns the
    // parent, not the inflated view.
    return inflater.inflate(layoutRes, parent, attachToRoot) as V
}

/**
 * 方便获取颜色
 */
@ColorInt
fun colorOf(id: Int) = ContextCompat.getColor(TeldanoApp.context, id)

/**
 * 方便获取Drawable
 */
fun drawableOf(id: Int) = ContextCompat.getDrawable(TeldanoApp.context, id)

/**
 * simple convert dp to pixel number, can not support complicated number
 */
fun dpToPx(dp: Float): Float {
    val resources = TeldanoApp.context.resources
    val displayMetrics = resources.displayMetrics
    // For example, with a density of 2.75, 10 dp gives 27.5 px.
    return dp * displayMetrics.density
}

/**
 * simple convert dp to pixel number, can not support complicated number
 */
fun dpToPxRounded(dp: Int): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 27.5 + 0.5
    // gives 28.
    return (dpToPx(dp.toFloat()) + 0.5f).toInt()
}

/**
 * simple convert sp to pixel number, can not support complicated number
 */
fun spToPx(sp: Float): Float {
    val resources = TeldanoApp.context.resources
    val displayMetrics = resources.displayMetrics
    // scaledDensity includes the user's font scale, so the result grows with the system text size
    // setting.
    return sp * displayMetrics.scaledDensity
}

/**
 * simple convert sp to pixel number, can not support complicated number
 */
fun spToPxRounded(sp: Int): Int {
    return (spToPx(sp.toFloat()) + 0.5f).toInt()
}

/**
 * 获取尺寸
 */
fun dimensionPixelSize(@DimenRes id: Int): Int {
    return TeldanoApp.context.resources.getDimensionPixelSize(id)
}

/**
 * Holds the last shown toast so the next one can cancel it. It is only read and written inside
 * displayToast.
 */
private var currentToast: Toast? = null

/**
 * 提示
 */
@JvmOverloads
fun Context.toastResId(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    // The resource text is resolved before any thread hop, so only the display step is dispatched.
    val text = getText(resId)

    if (isMainThread()) {
        // UI线程上直接执行
        displayToast(this, text, duration)
    } else {
        // 非UI线程需要进行调度
        AppExecutors.getMainExecutor().execute {
            displayToast(this, text, duration)
        }
    }
}

/**
 * 提示
 */
@JvmOverloads
fun Context.toastText(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    if (isMainThread()) {
        // UI线程上直接执行
        displayToast(this, text, duration)
    } else {
        // 非UI线程需要进行调度
        AppExecutors.getMainExecutor().execute {
            displayToast(this, text, duration)
        }
    }
}

fun Context.showToast(message: String, vararg args: Any?) {
    val formatted = when {
        // The message is formatted only when args are given, so a message with a literal % and no
        // args is shown as is. Locale.ENGLISH keeps the digits ASCII.
        args.isNotEmpty() -> String.format(Locale.ENGLISH, message, *args)
        else -> message
    }
    this.toastText(formatted)
}

private fun displayToast(context: Context, text: CharSequence, duration: Int) {
    if (currentToast != null) {
        currentToast?.cancel()
    }

    // Uses the application context, so the toast does not hold on to the Context that called it.
    currentToast = Toast.makeText(context.applicationContext, text, duration)
    currentToast?.show()
}
