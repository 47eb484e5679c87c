// Stand-in for the renamed EasyHttp client's CallBack: its type argument decides how the reply is read.
package com.dalnoza.rxhttp.callback;

import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.utils.Utils;

import java.lang.reflect.Type;

public abstract class CallBack<T> implements IType<T> {
    private final Type mType;

    public CallBack() {
        mType = Utils.findNeedType(getClass());
    }

    public CallBack(Type type) {
        mType = type;
    }

    @Override
    public Type getType() {
        return mType;
    }

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
