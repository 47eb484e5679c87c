// Stand-in for TUIKit's result callback.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
