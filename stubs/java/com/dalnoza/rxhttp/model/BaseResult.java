// Stand-in for the renamed EasyHttp client's result envelope: code, msg, payload and the other top-level keys.
package com.dalnoza.rxhttp.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseResult<T> {
    public static final int CODE_SUCCESS = 200;

    public int code;
    public String msg;
    public T data;
    /** Every top-level key of the reply, as text (JSON text for objects and arrays). */
    public Map<String, String> customInfos = new LinkedHashMap<>();

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public String getCustomInfo(String key) {
        return customInfos.get(key);
    }
}
