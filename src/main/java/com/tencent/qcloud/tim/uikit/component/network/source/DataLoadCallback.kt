package com.tencent.qcloud.tim.uikit.component.network.source

/**
 * For each notification, DataSource calls exactly one of these, chosen from its status and result.
 */
interface DataLoadCallback<in T> {
    /**
     * 加载失败
     * @param code 自定义错误码
     * @param msg 自定义错误信息
     * @param exception 异常
     */
    fun onLoadFailed(code: Int = 0, msg: String? = null, exception: Exception? = null)

    /**
     * 加载完成
     * @param data 数据
     */
    fun onDataLoaded(data: T)

    /**
     * 没有更多可加载的数据
     */
    fun onNoMoreData()
}
