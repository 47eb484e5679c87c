// Stand-in for the renamed EasyHttp client's HttpUtil: a URL with its parameters appended.
package com.dalnoza.rxhttp.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

public final class HttpUtil {
    /** base + path, then key=value pairs joined by '&' (values URL-encoded). */
    public static String createUrlFromParams(String baseUrl, String path, Map<String, String> params) {
        StringJoiner query = new StringJoiner("&");
        params.forEach((key, value) -> query.add(key + "=" + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8)));
        return baseUrl + path + query;
    }
}
