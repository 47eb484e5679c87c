// Stand-in for the renamed EasyHttp client's SimpleCallBack: results go to onSuccessImpl / onErrorImpl.
package com.dalnoza.rxhttp.callback;

import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.utils.HttpLog;

import java.lang.reflect.Type;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    public SimpleCallBack() {
    }

    public SimpleCallBack(Type type) {
        super(type);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(ApiException e) {
        onErrorImpl(e);
    }

    @Override
    public void onSuccess(T t) {
        onSuccessImpl(t);
    }

    public void onErrorImpl(ApiException e) {
        HttpLog.d("onError: " + e.getCode() + " " + e.getMessage());
    }

    public void onSuccessImpl(T t) {
    }
}
