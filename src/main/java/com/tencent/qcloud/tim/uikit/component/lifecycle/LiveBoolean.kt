/*
 * Boolean live value that starts false, flips with reverse(), and reads a null stored value as
 * false.
 */
package com.tencent.qcloud.tim.uikit.component.lifecycle

/**
 * @description： 用于表示布尔值
 **/
class LiveBoolean @JvmOverloads constructor(value: Boolean = false) :
    SafeLiveData<Boolean>(value) {

    init {
        set(value)
    }

    /**
     * 取反LiveBoolean当前值，仅限值为true/false
     */
    fun reverse() {
        set(!value)
    }

    override fun getValue(): Boolean {
        return super.getValue() == true
    }
}
