/*
 * Live load state with derived flags and a temporary-value mechanism. setValue records each value
 * as oldValue, temporal() shows a value without recording it, and restore() puts back the last
 * recorded one, so a temporary LOADING can be undone.
 */
package com.tencent.qcloud.tim.uikit.component.lifecycle

class LoadStatus(value: Values = Values.EMPTY) : SafeLiveData<LoadStatus.Values>(value) {

    enum class Values {
        SUCCESS,
        LOADING,
        ERROR,
        EMPTY,
        IN_PROGRESS, // 进行中
    }

    /**
     * IN_PROGRESS counts as success here but not as finished.
     */
    val success: Boolean
        get() = value == Values.SUCCESS || value == Values.IN_PROGRESS

    val empty: Boolean
        get() = value == Values.EMPTY

    val loading: Boolean
        get() = value == Values.LOADING

    val finished: Boolean
        get() = value == Values.SUCCESS || value == Values.EMPTY

    val noData: Boolean
        get() = value == Values.EMPTY || value == Values.ERROR

    val error: Boolean
        get() = value == Values.ERROR

    private var oldValue: Values? = null

    /**
     * 临时设置值，不覆盖旧的值，主要用在显示加载状态上
     */
    fun temporal(value: Values?) {
        super.setValue(value)
    }

    fun restore() {
        value = oldValue
    }

    override fun setValue(value: Values?) {
        super.setValue(value)
        oldValue = value
    }
}
