package app.extensions

import android.os.Looper
import app.device.Logger
import app.init.TeldanoApp
import java.io.Closeable
import java.io.IOException

/**
 * Throws KotlinNullPointerException on a null receiver. The default message names the reified
 * class, e.g. "java.lang.String is NULL".
 */
inline fun <reified T : Any> T?.requireNotNull(
    message: String = "${T::class.java.name} is NULL"
): T = this ?: throw KotlinNullPointerException(message)

/**
 * A helper function to close the given {@link Closeable}. Any
 * {@link IOException} that occurred during the close call is logged and swallowed, i.e. whether or not an
 * {@link IOException} was thrown the call to this function will always return normally.
 *
 * @param closeable the {@link Closeable} to close (can be <code>null</code>)
 **/
fun closeSilently(closeable: Closeable?) {
    if (closeable == null) return
    // Only IOException is caught here; any other exception thrown by close() still propagates to
    // the caller.
    try {
        closeable.close()
    } catch (e: IOException) {
        Logger.error(getLogTagOrDefault(closeable), "closeSilently: ${e.message}", e)
    }
}

/**
 * Simple class name of the receiver, used as a log tag.
 */
fun <T : Any> T.getLogTag(): String = try {
    // The JVM name keeps the '$' of nested classes, e.g. "a.b.Outer$Inner" gives "Outer$Inner".
    this::class.java.name.substringAfterLast('.')
} catch (e: Exception) {
    "GET_TAG_ERROR"
}

/**
 * Simple class name of [receiver], or the application's tag when [receiver] is null.
 */
fun getLogTagOrDefault(receiver: Any?): String {
    if (receiver != null) {
        val tag: String? = try {
            receiver::class.java.name.substringAfterLast('.')
        } catch (e: Exception) {
            "GET_TAG_ERROR"
        }
        if (tag != null) {
            return tag
        }
    }
    return TeldanoApp.instance.tag
}

/**
 * @param bothNotNull execute if both arguments are not null
 * @param orElse execute if one or more arguments are null
 */
inline fun <T1, T2> ifBothNotNull(first: T1?, second: T2?, bothNotNull: (T1, T2) -> Unit, orElse: () -> Unit = {}): Unit =
    if (first != null && second != null) bothNotNull(first, second) else orElse()

/** Returns true if in the main thread, false otherwise */
fun isMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

/**
 * Wall-clock timing. If block throws, nothing is logged and the exception propagates.
 */
inline fun <R> Any.timeElapsed(block: () -> R): R {
    val startTimeInMillis = System.currentTimeMillis()
    val result: R = block()
    val elapsedTime = System.currentTimeMillis() - startTimeInMillis
    Logger.debug(getLogTagOrDefault(this), "timeElapsed : $elapsedTime ms")

    return result
}

inline fun <R> Any.timeElapsedEx(vararg pairs: Pair<() -> R, String>) {
    val startTimeInMillis = System.currentTimeMillis()

    // Every entry is measured from the same start, so the logged times are cumulative: steps of 10
    // ms and 20 ms log 10 and 30. Return values of the functions are discarded.
    for ((function, methodName) in pairs) {
        function.invoke()
        val elapsedTime = System.currentTimeMillis() - startTimeInMillis
        Logger.debug(getLogTagOrDefault(this), "timeElapsedEx : $methodName -> $elapsedTime ms")
    }
}
