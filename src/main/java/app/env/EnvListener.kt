/*
 * Single-method interface, usable as a Kotlin lambda, receiving a package name and an AppEnv.
 */
package app.env

/**
 * 环境切换的回调.
 */
fun interface EnvListener {
    fun onEnvChanged(packageName: String, env: AppEnv)
}
