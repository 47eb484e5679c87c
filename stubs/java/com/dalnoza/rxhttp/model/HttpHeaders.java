// Stand-in for the renamed EasyHttp client's HttpHeaders: header names and values in order.
package com.dalnoza.rxhttp.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A null name or value is not kept. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }

    public void remove(String key) {
        headersMap.remove(key);
    }
}
