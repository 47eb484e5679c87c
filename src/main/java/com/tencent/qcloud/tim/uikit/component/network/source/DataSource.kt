/*
 * Holds one asynchronous load outcome and fans it out to DataLoadCallback subscribers. A new
 * source starts closed; subscribe() reopens it, sets LOADING, calls the subclass's
 * onSubscription() to start work, and registers the callback while still loading. setResult and
 * setFailure only take effect while the source is open and LOADING, and then notify every
 * registered subscriber. A subscriber arriving after the outcome is known is notified once at
 * once. Replaced or discarded results go to closeResult.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import android.util.Log
import androidx.annotation.GuardedBy
import app.extensions.getLogTagOrDefault
import com.tencent.qcloud.tim.uikit.component.lifecycle.LoadStatus
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 本类用于实现网络请求，响应数据库查询等异步获取数据的需求，
 * 并在数据准备好时分发到它的每个Subscriber
 */
abstract class DataSource<T> {

    private val isNecessary: Boolean = true

    /**
     * Mutable so the three-argument setFailure can overwrite an existing instance in place.
     */
    data class FailureCause(var code: Int = 0, var msg: String? = "", var exception: Exception? = null)

    /**
     * notifyDataSubscribers iterates this queue without holding the lock, while subscribe, clear
     * and close change it under the lock.
     */
    private val subscribers = ConcurrentLinkedQueue<DataLoadCallback<T>>()

    @get:Synchronized
    @GuardedBy("this")
    val status = LoadStatus()

    @get:Synchronized
    @GuardedBy("this")
    var result: T? = null
        private set

    // 记录异常信息, 原因
    @get:Synchronized
    @GuardedBy("this")
    var failureCause: FailureCause? = null
        private set

    // 是否被关闭
    private var isClosed = true

    /**
     * 当前是否有结果数据
     */
    @Synchronized
    open fun hasResult() = result != null

    /**
     * 判断当前是否被关闭
     */
    @Synchronized
    fun isClosed() = isClosed

    open fun isNecessary(): Boolean {
        return isNecessary
    }

    /**
     * 订阅DataSource
     * @param subscriber 想要订阅的监听者
     */
    fun subscribe(subscriber: DataLoadCallback<T>) {
        // These steps run outside the lock, and onSubscription may set the outcome synchronously.
        // Status is then no longer LOADING, so this subscriber is not queued but is notified
        // below.
        isClosed = false
        status.set(LoadStatus.Values.LOADING)
        onSubscription()
        var alreadyHasResult = false
        synchronized(this) {
            if (isClosed) {
                return
            }
            // contains() keeps a subscriber from being registered twice.
            if (status.loading && !subscribers.contains(subscriber)) {
                subscribers.add(subscriber)
            }
            // alreadyHasResult的值同 hasResult || status != LOADING
            alreadyHasResult = !isClosed && hasResult() || !status.loading
        }
        // Example: a null result sets EMPTY, so the subscriber gets true here with no result and
        // receives onNoMoreData.
        if (alreadyHasResult) {
            notifyDataSubscriber(subscriber, status.error)
        }
    }

    /**
     * 通知订阅者
     */
    private fun notifyDataSubscriber(subscriber: DataLoadCallback<T>, isFailure: Boolean) {
        if (isFailure) {
            subscriber.onLoadFailed(failureCause?.code ?: 0, failureCause?.msg, failureCause?.exception)
        } else if (hasResult()) {
            // The Elvis return covers result becoming null between hasResult() and this read,
            // since each read takes the lock separately.
            subscriber.onDataLoaded(result ?: return)
        } else {
            subscriber.onNoMoreData()
        }
    }
    /**
     * 通知所有订阅者
     */
    private fun notifyDataSubscribers() {
        if (wasCancelled()) {
            return
        }
        val isFailure = status.error
        for (subscriber in subscribers) {
            notifyDataSubscriber(subscriber, isFailure)
        }
    }

    /**
     * 设置失败原因
     * @param cause 失败原因
     */
    open fun setFailure(cause: FailureCause?): Boolean {
        val changed = setFailureInternal(cause)
        if (changed) {
            notifyDataSubscribers()
        }
        return changed
    }

    /**
     * 设置失败的信息
     * @param code 自定义错误码
     * @param msg 自定义错误信息
     * @exception 异常
     */
    fun setFailure(code: Int = 0, msg: String? = null, exception: Exception? = null): Boolean {
        // The existing cause object is changed even when setFailureInternal then returns false
        // because the source is no longer loading.
        val result = if (failureCause != null) {
            failureCause.apply {
                this!!.code = code
                this.msg = msg
                this.exception = exception
            }
        } else {
            FailureCause(code, msg, exception)
        }
        val changed = setFailureInternal(result)
        if (changed) {
            notifyDataSubscribers()
        }
        return changed
    }
    /**
     * 设置失败的信息
     * @param cause 失败原因
     */
    @Synchronized
    private fun setFailureInternal(cause: FailureCause?): Boolean {
        var changed = false
        if (!isClosed && status.loading) {
            status.set(LoadStatus.Values.ERROR)
            failureCause = cause
            changed = true
        }
        return changed
    }

    /**
     * 设置结果
     * @param value 结果
     * @param isLast 是否为最后的结果
     */
    fun setResult(value: T?, isLast: Boolean = true): Boolean = setResultInternal(value, isLast).also {
        if (it) {
            notifyDataSubscribers()
        }
    }

    /**
     * 设置结果，未被接收的值和被替换的旧结果会被关闭
     * @param value 结果
     * @param isLast 是否为最后的结果
     */
    private fun setResultInternal(value: T?, isLast: Boolean): Boolean {
        var closing: T? = value
        var changed = false
        synchronized(this) {
            // Only the first outcome of a load is accepted. IN_PROGRESS is not LOADING, so after a
            // non-last result a further setResult in the same load returns false.
            if (!isClosed && status.loading) {
                status.set(if (value != null) {
                    if (isLast) LoadStatus.Values.SUCCESS else LoadStatus.Values.IN_PROGRESS // 当有结果时, 如果是最后一条则状态为SUCCESS, 否则为IN_PROGRESS
                } else {
                    LoadStatus.Values.EMPTY // 当结果为null时, 状态为EMPTY
                })
                // A different new value replaces the old one, which is closed outside the lock; an
                // equal value closes nothing. When the call is rejected, closing still holds the
                // passed value, so that value is closed.
                if (result != value) {
                    // cache old result
                    closing = result
                    result = value
                } else {
                    closing = null
                }
                changed = true
            }
        }
        // do closing out of the lock
        if (null != closing) {
            closeResult(closing!!)
        }
        return changed
    }

    @Synchronized
    private fun wasCancelled(): Boolean {
        // 当isClosed为true, 数据是LOADING状态时, 表示被取消
        return isClosed && status.loading
    }

    fun clear() {
        synchronized(this) {
            // On an open source this resets status to EMPTY and drops the result, the failure
            // cause and all subscribers, but leaves the source open.
            if (isClosed) return
            status.set(LoadStatus.Values.EMPTY)
            result = null
            failureCause = null
            subscribers.clear()
        }
    }

    /**
     * 关闭DataSource
     */
    open fun close(): Boolean {
        var result: T? = null
        synchronized(this) {
            if (isClosed) {
                return false
            }
            isClosed = true
            result = this.result
            this.result = null
        }
        result?.let { closeResult(it) }
        synchronized(this) {
            subscribers.clear()
        }
        return true
    }

    /**
     * @param result 返回要关闭的本DataSource的成功结果
     */
    open fun closeResult(result: T?) {
        // The default only logs; overriding it is the way to release a replaced or detached
        // result.
        Log.i(getLogTagOrDefault(this), "closeResult, result = $result")
    }

    /**
     * 订阅时，调用此方法
     */
    abstract fun onSubscription()

}
