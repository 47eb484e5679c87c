/*
 * The permission requests implement this and re-check their permission when it fires.
 */
package app.kit.core.permission.listener

/**
 * 从权限页面返回时的回调.
 */
interface ReturnListener {
    fun onReturn()
}
