/*
 * Process-wide holder for the application context and log tag; init must run before context is
 * read, and release undoes the receiver registration made by init.
 */
package app.init

import android.app.Application
import android.content.Context
import com.dalnoza.teldano.app.KRuntime

/**
 * 应用运行环境: 全局上下文与日志标签, 启动时加载环境配置.
 */
object TeldanoApp {

    @JvmField
    val instance = this

    lateinit var context: Context
        private set

    var tag: String = "Teldano"
        private set

    fun init(application: Application, tag: String) {
        context = application.applicationContext
        this.tag = tag
        KRuntime.registerEnvReceiver(application)
    }

    fun release(application: Application) {
        KRuntime.unregisterEnvReceiver(application)
    }

    object LogFallback {
        fun getFallbackTag(): String = tag
    }
}
