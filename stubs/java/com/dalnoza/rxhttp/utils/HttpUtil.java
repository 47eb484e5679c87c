// Stand-in for the renamed EasyHttp client's HttpUtil: a URL with its parameters appended.
package com.dalnoza.rxhttp.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

public final class HttpUtil {
    /** base + path, then '?' ('&' when the URL has a query already) and key=value pairs joined by '&' (values URL-encoded). */
    public static String createUrlFromParams(String baseUrl, String path, Map<String, String> params) {
        StringJoiner query = new StringJoiner("&");
        params.forEach((key, value) -> query.add(key + "=" + URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8)));
        String url = baseUrl + path;
        return url + (url.indexOf('?') > 0 || url.indexOf('&') > 0 ? "&" : "?") + query;
    }
}
