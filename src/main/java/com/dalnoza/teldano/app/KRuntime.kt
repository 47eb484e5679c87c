package com.dalnoza.teldano.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.env.AppEnv
import app.env.EnvListener
import app.init.TeldanoApp
import kotlin.jvm.JvmStatic

object KRuntime {

    @JvmField
    val instance = this

    //region fields
    /**
     * the environment of this application.
     */
    @JvmStatic
    lateinit var env: AppEnv
        private set
    private var listener: EnvListener? = null
    private val receiver: BroadcastReceiver by lazy { object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.dalnoza.appmanager.env_changed" -> {
                    val extras = intent.extras ?: return
                    val packageName = extras.getString("extra_package_name", "")
                    if (context?.packageName != packageName) return
                    val code = extras.getInt("extra_env_code", 0)
                    val baseUrl = extras.getString("extra_base_url", "")
                    val mode = extras.getInt("extra_mode", 0)
                    val env = AppEnv.fromCode(code).apply {
                        this.baseUrl = baseUrl
                        this.mode = mode
                    }
                    this@KRuntime.env = env
                    listener?.onEnvChanged(packageName, this@KRuntime.env)
                }
            }
        }
    } }
    //endregion

    //region methods
    /**
     * true if the mode of the environment is 1.
     */
    @JvmStatic
    val isDevEnv: Boolean
        get() = env.mode == 1

    /**
     * @return the listener for the env change events.
     */
    fun getListener(): EnvListener? {
        return listener
    }

    /**
     * load the environment and register a [BroadcastReceiver] to listen env events.
     */
    fun registerEnvReceiver(application: Application) {
        env = AppEnv.load(application)
        application.registerReceiver(receiver, IntentFilter("com.dalnoza.appmanager.env_changed"), "com.dalnoza.appmanager.permission.ENV_CHANGED", null)
    }

    /**
     * save the given [baseURL] as the base url of this app.
     */
    fun setBaseUrl(baseURL: String) {
        if (baseURL.isNotEmpty() && env.baseUrl.isEmpty()) {
            // it's forced
        } else if (baseURL == env.baseUrl) {
            return
        }
        env.baseUrl = baseURL
        AppEnv.save(TeldanoApp.context, env)
    }

    /**
     * set the listener for the env events.
     */
    fun setListener(listener: EnvListener?) {
        this.listener = listener
    }

    /**
     * unregister the [BroadcastReceiver] to listen env events.
     */
    fun unregisterEnvReceiver(application: Application) {
        application.unregisterReceiver(receiver)
    }
    //endregion
}
