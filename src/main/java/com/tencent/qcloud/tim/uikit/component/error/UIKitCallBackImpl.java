/*
 * Base for IUIKitCallBack users that ignore errors: onError is an empty default that subclasses
 * may override.
 */
package com.tencent.qcloud.tim.uikit.component.error;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public abstract class UIKitCallBackImpl<T> implements IUIKitCallBack<T> {

    @Override
    public void onError(String module, int errCode, String errMsg) {

    }
}
