/*
 * Runs one permission or settings operation, chosen by an intent extra, and reports back through a
 * single static ReturnListener. The static launch methods store the callback in CALLBACK before
 * starting the activity, and onCreate dispatches the operation only on first creation. When the
 * result arrives, through onRequestPermissionsResult or onActivityResult, the callback's onReturn
 * runs once and the activity finishes. finish clears CALLBACK, so every path that gives up without
 * a result drops the listener without calling it.
 */
package com.dalnoza.teldano.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import teldano.permission.ContextPermissionHelper
import app.kit.core.permission.listener.ReturnListener
import app.kit.core.permission.operation.OverlaySettingsRequest
import app.kit.core.permission.operation.AppSettingsRequest
import kotlin.jvm.JvmStatic

/**
 * 执行权限请求、允许安装未知来源应用等操作的 activity, 操作结束后回调 [ReturnListener].
 */
@RequiresApi(VERSION_CODES.M)
class PermissionActivity : FragmentActivity() {
    
    //region methods
    private fun dispatchOperation() {
        // A missing extra reads as 0, which matches no operation and ends in the AssertionError
        // below.
        val operation = intent.getIntExtra(EXTRA_OPERATION, 0)
        when (operation) {
            // The operation value doubles as the request code for the permission request and the
            // settings screen.
            OPERATION_PERMISSIONS                                                      -> {
                val callback = CALLBACK
                // With no stored callback there is nobody to tell, so the activity closes without
                // doing anything.
                if (callback != null) {
                    val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
                    if (permissions == null) {
                        // finish clears CALLBACK, so the caller's onReturn is never called when
                        // the permissions extra is missing.
                        finish()
                        return
                    }
                    requestPermissions(permissions, operation)
                } else {
                    finish()
                }
            }
            OPERATION_APP_SETTINGS                                                     -> {
                val callback = CALLBACK
                if (callback != null) {
                    AppSettingsRequest(ContextPermissionHelper(this)).request(operation)
                } else {
                    finish()
                }
            }
            OPERATION_UNKNOWN_SOURCES                                                  -> {
                val callback = CALLBACK
                if (callback != null) {
                    val unknown = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    // The "package:" URI with this app's package name points the unknown-sources
                    // screen at this app alone.
                    unknown.data = Uri.fromParts("package", packageName, null)
                    startActivityForResult(unknown, operation)
                } else {
                    finish()
                }
            }
            OPERATION_OVERLAY_SETTINGS                                                 -> {
                val callback = CALLBACK
                if (callback != null) {
                    OverlaySettingsRequest(ContextPermissionHelper(this)).request(operation)
                } else {
                    finish()
                }
            }
            else                                                                       ->
                throw AssertionError("Unknown operation $operation.")
        }
    }
    
    override fun finish() {
        // Clearing the static slot on every finish stops a stale listener from being kept or
        // called a second time.
        CALLBACK = null
        super.finish()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = CALLBACK
        callback?.onReturn()
        finish()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the operation is already in flight, so dispatching again would start a
        // second request. Its result still arrives here, and CALLBACK survives because onDestroy
        // keeps it during configuration changes.
        if (savedInstanceState == null) dispatchOperation()
    }
    
    override fun onDestroy() {
        // The callback is dropped only when the activity is really going away, not when it is
        // rebuilt for a configuration change.
        if (!isChangingConfigurations) CALLBACK = null
        super.onDestroy()
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back key keeps the user from leaving before a result comes back, so the
        // callback is not skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.onKeyDown(keyCode, event)
    }
    
    /**
     * The grant results are ignored: onReturn only says the flow ended, so callers must check the
     * permission state again themselves.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        val callback = CALLBACK
        callback?.onReturn()
        finish()
    }
    
    @RequiresApi(VERSION_CODES.M)
    companion object {
        //region fields
        const val OPERATION_PERMISSIONS = 1
        const val OPERATION_APP_SETTINGS = 2
        const val OPERATION_UNKNOWN_SOURCES = 3
        const val OPERATION_OVERLAY_SETTINGS = 4
        const val EXTRA_OPERATION = "KEY_INPUT_OPERATION"
        const val EXTRA_PERMISSIONS = "KEY_INPUT_PERMISSIONS"
        /**
         * There is only one slot: a second launch before the first one returns overwrites the
         * earlier listener, and that listener is never called.
         */
        private var CALLBACK: ReturnListener? = null
        //endregion
        
        private fun startWithCallback(context: Context, intent: Intent, callback: ReturnListener) {
            CALLBACK = callback
            // FLAG_ACTIVITY_NEW_TASK lets the launch methods be called with a non-activity context
            // such as the application.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        
        @JvmStatic
        fun launchAppSettings(context: Context, callback: ReturnListener) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, OPERATION_APP_SETTINGS)
            startWithCallback(context, intent, callback)
        }
        
        @JvmStatic
        fun launchUnknownSourcesSettings(context: Context, callback: ReturnListener) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, OPERATION_UNKNOWN_SOURCES)
            startWithCallback(context, intent, callback)
        }
        
        @JvmStatic
        fun launchOverlaySettings(context: Context, callback: ReturnListener) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, OPERATION_OVERLAY_SETTINGS)
            startWithCallback(context, intent, callback)
        }
        
        @JvmStatic
        fun launchPermissionRequest(
            context: Context,
            permissions: Array<String?>,
            callback: ReturnListener
        ) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, OPERATION_PERMISSIONS)
            intent.putExtra(EXTRA_PERMISSIONS, permissions)
            startWithCallback(context, intent, callback)
        }
    }
}
