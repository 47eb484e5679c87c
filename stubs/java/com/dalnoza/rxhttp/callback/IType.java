// Stand-in for the renamed EasyHttp client's IType: the type a reply is read into.
package com.dalnoza.rxhttp.callback;

import java.lang.reflect.Type;

public interface IType<T> {
    Type getType();
}
