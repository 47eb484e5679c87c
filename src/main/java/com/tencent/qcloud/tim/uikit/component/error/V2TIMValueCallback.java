/*
 * Forwards IM SDK value-callback errors to ErrorHandler, tagged with the subclass's simple name;
 * @CallSuper asks overrides to keep calling super.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import androidx.annotation.CallSuper;

public abstract class V2TIMValueCallback<T> implements com.tencent.imsdk.v2.V2TIMValueCallback<T> {

    public final String TAG = this.getClass().getSimpleName();

    @CallSuper
    @Override
    public void onError(int errCode, String errMsg) {
        ErrorHandler.instance().handleError(TAG, errCode, errMsg);
    }
}
