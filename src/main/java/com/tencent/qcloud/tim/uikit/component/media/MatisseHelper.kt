/*
 * Wraps the Matisse media picker with one shared configuration for Activities and Fragments.
 * selectImage and selectVideo first check storage permission, plus camera when the camera button
 * is enabled. If checkPermissions returns true they open the picker straight away; otherwise the
 * listener opens it from onGranted. selectMedia turns the two per-type limits into a MIME set and
 * launches the picker for a result, and obtainSelectedPath reads the first chosen path back from
 * the returned Intent.
 */
package com.tencent.qcloud.tim.uikit.component.media

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import app.extensions.getLogTagOrDefault
import app.permission.PermissionListener
import app.permission.checkPermissions
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.base.TXApplication
import com.tencent.qcloud.tim.uikit.utils.NewGlideEngine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlin.math.max

/**
 * Matisse的帮助类, 统一项目配置
 */
object MatisseHelper {

    private const val DEF_THUMBNAIL_SCALE = 0.85F
    private const val MAX_ORIGINAL_SIZE = 1

    /**
     * 检查获取选择图片或视频所需的权限
     */
    @JvmStatic
    fun checkPermissions(target: Any, listener: PermissionListener, enableCamera: Boolean): Boolean = when (target) {
        is Activity -> {
            // The Boolean returned here decides whether selectImage and selectVideo open the
            // picker at once; a target that is neither an Activity nor a Fragment yields false and
            // requests nothing.
            target.checkPermissions(listener, *if (enableCamera)
                arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)
            else
                arrayOf(WRITE_EXTERNAL_STORAGE)
            )
        }
        is Fragment -> {
            target.checkPermissions(listener, *if (enableCamera)
                arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA)
            else
                arrayOf(WRITE_EXTERNAL_STORAGE)
            )
        }
        else -> false
    }

    /**
     * 获取选择的图片或视频路径
     * @param data 配置选择完成返回的数据
     */
    @JvmStatic
    fun obtainSelectedPath(data: Intent): String {
        // Only the first path is kept, so extra selections are dropped, and a null or empty result
        // becomes an empty string.
        val uris = Matisse.obtainPathResult(data)
        val selectedPath = uris?.firstOrNull()
        Log.i(getLogTagOrDefault(MatisseHelper), "selectedPath: [$selectedPath]")
        return selectedPath?: ""
    }

    /**
     * 调起选择图片, 没有权限申请权限
     * @param source Activity | Fragment
     * @param maxSelectable 最大选择数量
     * @param requestCode 调起选择图片的请求码
     * @param enableCamera 是否添加相机按钮
     */
    @JvmStatic
    @JvmOverloads
    fun selectImage(source: Any, maxSelectable: Int, requestCode: Int, enableCamera: Boolean = true) {
        // Images get the count and videos 0, so selectMedia picks MimeType.ofImage(); the same
        // call in onGranted covers the case where permission has to be requested first.
        if (checkPermissions(source, object : PermissionListener() {
                override fun onGranted() {
                    selectMedia(source, maxSelectable, 0, requestCode, enableCamera)
                }
            }, enableCamera)) {
            selectMedia(source, maxSelectable, 0, requestCode, enableCamera)
        }
    }

    /**
     * 调起选择视频, 没有权限申请权限
     * @param source Activity | Fragment
     * @param maxSelectable 最大选择数量
     * @param requestCode 调起选择视频的请求码
     * @param enableCamera 是否添加相机按钮
     */
    @JvmStatic
    @JvmOverloads
    fun selectVideo(source: Any, maxSelectable: Int, requestCode: Int, enableCamera: Boolean = true) {
        // Mirror of selectImage with the image count set to 0, which leads selectMedia to
        // MimeType.ofVideo().
        if (checkPermissions(source, object : PermissionListener() {
                override fun onGranted() {
                    selectMedia(source, 0, maxSelectable, requestCode, enableCamera)
                }
            }, enableCamera)) {
            selectMedia(source, 0, maxSelectable, requestCode, enableCamera)
        }
    }

    /**
     * 调起选择媒体文件
     * @param source Activity | Fragment
     * @param maxImageSelectable 最大选择图片数量
     * @param maxVideoSelectable 最大选择视频数量
     * @param requestCode 调起选择图片的请求码
     * @param enableCamera 是否添加相机按钮
     * @param mediaTypeExclusive 图片和视频是否两者只能选择一种, 默认true
     */
    @JvmStatic
    @JvmOverloads
    fun selectMedia(source: Any, maxImageSelectable: Int, maxVideoSelectable: Int, requestCode: Int, enableCamera: Boolean = true, mediaTypeExclusive: Boolean = true) {

        // Any other source type returns without opening anything.
        val matisse = when (source) {
            is Activity -> {
                Matisse.from(source)
            }
            is Fragment -> {
                Matisse.from(source)
            }
            else -> return
        }

        // Both counts positive picks ofAll(), images only ofImage(), videos only ofVideo(). If neither count
        // is positive, nothing opens.
        val mimeTypeSet = when {
            maxImageSelectable > 0 -> {
                if (maxVideoSelectable > 0) {
                    MimeType.ofAll()
                } else {
                    MimeType.ofImage()
                }
            }
            maxVideoSelectable > 0 -> {
                MimeType.ofVideo()
            }
            else -> {
                return
            }
        }

        // max(1, …) keeps each per-type limit at least 1, so the type given 0 (videos in
        // selectImage) still gets limit 1 instead of 0. mediaTypeExclusive is passed to choose(),
        // and ofAll() with the default true keeps images and videos from being mixed in one pick.
        matisse.choose(mimeTypeSet, mediaTypeExclusive)
            .countable(true)
            .capture(enableCamera)
            .theme(R.style.Matisse_Dracula)
            .captureStrategy(CaptureStrategy(true, TXApplication.APP_FileProvider, "test"))
            .maxSelectablePerMediaType(max(1, maxImageSelectable), max(1, maxVideoSelectable))
            .restrictOrientation(MAX_ORIGINAL_SIZE)
            .thumbnailScale(DEF_THUMBNAIL_SCALE)
            .imageEngine(NewGlideEngine())
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(1)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)

    }

}
