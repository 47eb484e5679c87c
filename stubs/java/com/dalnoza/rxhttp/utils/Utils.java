// Stand-in for the renamed EasyHttp client's Utils: type arguments of a subclass, read by reflection.
package com.dalnoza.rxhttp.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class Utils {
    /** The first type argument the nearest parameterized superclass of cls fixes. */
    public static Type findNeedType(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    public static Class<?> getGenericClass(Class<?> cls) {
        return getRawType(findNeedType(cls));
    }

    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        }
        return Object.class;
    }
}
