/*
 * Writes tagged lines to Android Log, and every log method is gated by the enabled flag that
 * setEnabled toggles. Each public log method first builds its text: {} placeholders through
 * format, an optional caller location from getCallerInfo and a trace from stackTraceOf. The
 * private print then chooses the tag and the Log call from its numeric level and splits long text
 * into chunks. Caller-prefixed variants log under the fallback tag from TeldanoApp.LogFallback.
 * reportMessage and reportThrowable send to Bugly's CrashReport instead.
 */
package app.device

import android.util.Log
import app.init.TeldanoApp
import com.tencent.bugly.crashreport.CrashReport
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.MessageFormat
import kotlin.math.min

/**
 * 日志工具类，按日志等级输出，超长日志分段输出
 */
object Logger {
    /**
     * Tags longer than 22 characters are replaced by the fallback tag, and print moves the
     * original tag into the message text.
     */
    private const val TAG_LIMIT = 22
    /**
     * Longer messages are logged in chunks: a 7000-character message becomes three calls of 3072,
     * 3072 and 856 characters.
     */
    private const val MESSAGE_LIMIT = 3072

    private var enabled = true
    /**
     * Name of this object's class, which getCallerInfo compares against to skip frames inside
     * Logger.
     */
    private val className = javaClass.name

    @JvmStatic
    @JvmOverloads
    fun warnWithCaller(s: String?, e: Throwable? = null) {
        if (!enabled) return
        print(TeldanoApp.LogFallback.getFallbackTag(), "${getCallerInfo()}, ${s ?: ""}${stackTraceOf(e)}", 4)
    }

    /**
     * 调试日志输出
     *
     * @param tag  日志标签
     * @param s    日志内容
     * @param args 日志的格式化参数,用 {} 占位
     */
    @JvmStatic
    fun debug(tag: String, s: String?, vararg args: Any) {
        if (!enabled) return
        val message = format(s ?: "", *args)
        print(tag, message, 2)
    }

    /**
     * 调试日志输出
     *
     * @param s    日志内容
     * @param args 日志的格式化参数,用 {} 占位
     */
    @JvmStatic
    fun debugWithCaller(s: String?, vararg args: Any) {
        if (!enabled) return
        val message = format("${getCallerInfo()}, ${s ?: ""}", *args)
        print(TeldanoApp.LogFallback.getFallbackTag(), message, 2)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, s: String?, e: Throwable? = null) {
        if (!enabled) return
        print(tag, "${s ?: ""}${stackTraceOf(e)}", 5)
    }

    /**
     * see [android.util.Log.e]
     * 该方法会自动添加调用者
     *
     * @param s 日志内容
     * @param e 附带堆栈的异常
     */
    @JvmStatic
    @JvmOverloads
    fun errorWithCaller(s: String?, e: Throwable? = null) {
        if (!enabled) return
        print(TeldanoApp.LogFallback.getFallbackTag(), "${getCallerInfo()}, ${s ?: ""}${stackTraceOf(e)}", 5)
    }

    /**
     * 格式化日志字符串, {} 依次替换为 {0}、{1}… 后交给 MessageFormat
     *
     * @param s      日志字符串
     * @param args   日志参数
     */
    @JvmStatic
    fun format(s: String, vararg args: Any): String {
        var result = s
        if (s.isNotEmpty()) {
            // Each "{}" becomes "{0}", "{1}", ... in order, so each argument fills its own
            // placeholder: format("a {} b {}", 1, 2) gives "a 1 b 2".
            var index = 0
            result = Regex.fromLiteral("{}").replace(s) { "{${index++}}" }
        }
        if (args.isNotEmpty()) {
            // Runs only when arguments exist, so with none "a {}" returns "a {0}". MessageFormat
            // also treats single quotes as escapes and formats numbers with locale grouping, for
            // example 1234 as "1,234" in an English locale.
            result = MessageFormat.format(result, *args)
        }
        return result
    }

    @JvmStatic
    fun getCallerInfo(): String {
        val stack = Thread.currentThread().stackTrace
        // Frames before index 4 are skipped, and the first later frame not from Logger is taken as
        // the caller. With no frame at that index, or only Logger frames after it, the result is
        // "".
        if (4 > stack.lastIndex) {
            return ""
        }
        val len = stack.size
        for (index in 4..len) {
            val trace = stack.getOrNull(index) ?: return ""
            if (trace.className != className) {
                // substringBeforeLast drops the simple class name: class app.ui.Main, method
                // onCreate at Main.kt:42 gives "app.ui.onCreate(Main.kt:42)".
                return "${trace.className.substringBeforeLast('.')}.${trace.methodName}(${trace.fileName}:${trace.lineNumber})"
            }
            if (index != len) {
                continue
            }
            break
        }
        return TeldanoApp.LogFallback.getFallbackTag()
    }

    /**
     * 获取指定层堆栈的调用位置
     *
     * @param i 堆栈层级
     */
    @JvmStatic
    fun getStackInfo(i: Int): String {
        val stackTraceElements = Thread.currentThread().stackTrace
        // i indexes the raw stack array, which includes the frames of this method itself; an
        // out-of-range i gives the fallback tag.
        if ((i < 0) || (i > stackTraceElements.lastIndex)) {
            return TeldanoApp.LogFallback.getFallbackTag()
        }
        stackTraceElements[i]?.also {
            return "${it.className.substringBeforeLast('.')}.${it.methodName}(${it.fileName}:${it.lineNumber})"
        }
        return TeldanoApp.LogFallback.getFallbackTag()
    }

    @JvmStatic
    fun isEnabled() = enabled

    /** 获取异常堆栈文本; 异常链中含 UnknownHostException 时返回空串 */
    @JvmStatic
    fun stackTraceOf(e: Throwable?): String {
        if (e == null) return ""
        // Walks the whole cause chain, and an UnknownHostException anywhere suppresses the trace,
        // so only the message text is logged.
        var cause: Throwable? = e
        while (cause != null) {
            if (cause is UnknownHostException) {
                return ""
            }
            cause = cause.cause
        }
        // The leading newline puts the trace on the lines below the message text it is appended
        // to.
        return "\n${StringWriter().also { PrintWriter(it).apply { e.printStackTrace(this); flush() } }}"
    }

    @JvmStatic
    fun info(tag: String, s: String?, vararg args: Any) {
        if (!enabled) return
        val message = format(s ?: "", *args)
        print(tag, message, 3)
    }

    @JvmStatic
    fun infoWithCaller(s: String?, vararg args: Any) {
        if (!enabled) return
        val message = format("${getCallerInfo()}, ${s ?: ""}", *args)
        print(TeldanoApp.LogFallback.getFallbackTag(), message, 3)
    }

    /** level: 2 debug, 3 info, 4 warn, 5 error, 6 wtf, 其他值不输出 */
    private fun print(tag: String, message: String, level: Int) {
        // Empty messages are dropped, and a level outside 2 to 6 passes through the when blocks
        // without logging anything.
        if (message.isEmpty() || level == 0) return
        val outTag: String
        val outMessage: String
        if (tag.length > TAG_LIMIT) {
            /* 合并 TAG */
            outTag = TeldanoApp.LogFallback.getFallbackTag()
            // For example, a 30-character tag logs under the fallback tag as "<tag> <message>".
            outMessage = "$tag $message"
        } else {
            outTag = tag
            outMessage = message
        }
        if (message.length <= MESSAGE_LIMIT) {
            when (level) {
                2 -> Log.d(outTag, outMessage)
                3 -> Log.i(outTag, outMessage)
                4 -> Log.w(outTag, outMessage)
                5 -> Log.e(outTag, outMessage)
                6 -> Log.wtf(outTag, outMessage)
            }
        } else {
            var start = 0
            while (start < outMessage.length) {
                val end = min(start + MESSAGE_LIMIT, outMessage.length)
                val part = outMessage.substring(start, end)
                when (level) {
                    2 -> Log.d(outTag, part)
                    3 -> Log.i(outTag, part)
                    4 -> Log.w(outTag, part)
                    5 -> Log.e(outTag, part)
                    6 -> Log.wtf(outTag, part)
                }
                start = start + MESSAGE_LIMIT
            }
        }
    }

    @JvmStatic
    fun reportMessage(s: String?) {
        // Wraps the text in a new Throwable, so the reported stack points at this method. Unlike
        // the log methods, neither report call checks enabled.
        CrashReport.postCatchedException(Throwable(s))
    }

    @JvmStatic
    fun reportThrowable(e: Throwable?) {
        CrashReport.postCatchedException(e)
    }

    @JvmStatic
    fun setEnabled(b: Boolean) {
        // Turns off every log method here, since each returns early when enabled is false.
        enabled = b
    }

    @JvmStatic
    fun verbose(tag: String, s: String?, vararg args: Any) {
        if (!enabled) return
        val message = format(s ?: "", *args)
        print(tag, message, 1)
    }

    @JvmStatic
    fun verboseWithCaller(s: String?, vararg args: Any) {
        if (!enabled) return
        val message = format("${getCallerInfo()}, ${s ?: ""}", *args)
        print(TeldanoApp.LogFallback.getFallbackTag(), message, 1)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, s: String?, e: Throwable? = null) {
        if (!enabled) return
        print(tag, "${s ?: ""}${stackTraceOf(e)}", 4)
    }
}
