// Stand-in for the renamed EasyHttp client's HttpParams: form fields, and files under repeatable keys.
package com.dalnoza.rxhttp.model;

import com.dalnoza.rxhttp.body.UIProgressResponseCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
        params.fileParamsMap.forEach((key, files) -> fileParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(files));
    }

    /** Numbers and text are sent as their decimal / plain string; null as an empty field. */
    public void put(String key, Object value) {
        urlParamsMap.put(key, value == null ? "" : String.valueOf(value));
    }

    public void put(String key, File file, UIProgressResponseCallBack callBack) {
        put(key, file, file.getName(), callBack);
    }

    public void put(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        fileParamsMap.computeIfAbsent(key, k -> new ArrayList<>()).add(new FileWrapper(file, fileName, callBack));
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        public final UIProgressResponseCallBack callBack;

        FileWrapper(File file, String fileName, UIProgressResponseCallBack callBack) {
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }
    }
}
