/*
 * Reads and writes SharedPreferences through TeldanoApp's application context, so TeldanoApp.init
 * must run before any call. Only getString and putString take another file name; the other methods
 * use the default file, and every write goes through apply.
 */
package app.device

import android.content.Context
import android.content.SharedPreferences
import app.init.TeldanoApp

/**
 * SharedPreferences 存取工具, 默认文件为 "prefs_store".
 */
object PrefsStore {

    private const val DEFAULT_NAME = "prefs_store"

    private fun prefs(name: String): SharedPreferences =
        TeldanoApp.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * 按值的类型保存, 其他类型保存为字符串.
     */
    @JvmStatic
    fun put(key: String, value: Any?) {
        // A Double 3.5 falls to the string branch and is saved as "3.5"; null reaches
        // putString(key, null), which removes the key.
        val editor = prefs(DEFAULT_NAME).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> get(key: String, default: T): T = prefs(DEFAULT_NAME).all[key] as T? ?: default

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, default: String?, name: String = DEFAULT_NAME): String? =
        prefs(name).getString(key, default)

    @JvmStatic
    @JvmOverloads
    fun putString(key: String, value: String?, name: String = DEFAULT_NAME) {
        prefs(name).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun remove(key: String) {
        prefs(DEFAULT_NAME).edit().remove(key).apply()
    }
}
