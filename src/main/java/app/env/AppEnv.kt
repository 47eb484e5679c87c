/*
 * Holds one app environment and persists it under fixed keys in its own preferences file. save
 * writes all three fields; load reads them back, with code and mode defaulting to 0.
 */
package app.env

import android.content.Context
import app.device.AppInfo

/**
 * 应用环境: 环境码, 接口地址与模式(1 为开发环境), 保存在 SharedPreferences "app_env".
 */
data class AppEnv(val code: Int, var baseUrl: String = "", var mode: Int = 0) {

    companion object {
        private const val PREFS_NAME = "app_env"

        @JvmStatic
        fun fromCode(code: Int) = AppEnv(code)

        /**
         * 已保存的环境优先, 否则接口地址取 manifest 的 meta-data API_BASE_URL.
         */
        @JvmStatic
        fun load(context: Context): AppEnv {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // A saved baseUrl, even an empty one, wins over the manifest meta-data; the meta-data
            // is read only when nothing was saved.
            val baseUrl = prefs.getString("baseUrl", null)
                ?: AppInfo.getMetaDataOrDefault(context, "API_BASE_URL", "")
            return AppEnv(prefs.getInt("code", 0), baseUrl, prefs.getInt("mode", 0))
        }

        @JvmStatic
        fun save(context: Context, env: AppEnv) {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("code", env.code)
                .putString("baseUrl", env.baseUrl)
                .putInt("mode", env.mode)
                .apply()
        }
    }
}
