package com.tencent.qcloud.tim.uikit.component.lifecycle

import androidx.lifecycle.LiveData
import app.extensions.isMainThread

/**
 * @description：LiveData子类，用于safe set数据，即不用在意set数据的线程环境
 **/
abstract class SafeLiveData<T>(value: T) : LiveData<T>() {

    init {
        set(value)
    }

    /**
     * 线程安全的设置LiveData数据, 如果数据未更改则不致触发通知
     * @param value 当前数据
     */
    @Synchronized
    fun set(value: T) {
        // An equal value is dropped, so observers are not notified twice for the same value.
        if (super.getValue() == value) {
            return
        }
        // setValue may only run on the main thread; from other threads postValue queues the change
        // there.
        if (isMainThread()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }
}
