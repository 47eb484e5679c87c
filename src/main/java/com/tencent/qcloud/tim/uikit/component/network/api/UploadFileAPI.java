/*
 * Uploads files as multipart posts through EasyHttp. Single-file uploads first URL-encode the file
 * name and attach one shared progress listener that logs the percentage sent. Each upload sets the
 * upload, accessToken and timeStamp flags and names the response data field before submitting, so
 * the URL or URL list arrives in the caller's CallBack.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.body.UIProgressResponseCallBack;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UploadFileAPI {

    public static final String TAG = "UploadFileSource";

    /**
     * A single instance is shared by every upload in this class, so concurrent uploads all log
     * through the same listener under one TAG.
     */
    public static final UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
        @Override
        public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
            // The multiplication happens in long before the cast, which truncates. For example,
            // 512 of 2048 bytes gives 51200/2048 = 25, and 1000 of 3000 gives 33.
            int progressPercent = (int) (100 * bytesRead / contentLength);
            Log.d(TAG, "== onUIResponseProgress: " + progressPercent + "% ==");
        }
    };

    /**
     * URL-encodes the file name as UTF-8, so "my photo.png" becomes "my+photo.png". If the
     * encoding is unsupported, the raw name is returned instead.
     */
    public static String encodeFileName(File file) {
        String nameEncode;
        try {
            nameEncode = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            nameEncode = file.getName();
        }
        return nameEncode;
    }

    public static void upLoadGroupImage(String groupId, String filePath, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();

        File file = new File(filePath);
        String nameEncode = encodeFileName(file);
        params.put("qunid", groupId);
        // The file is sent under "qunpic" with its encoded name and the shared progress listener,
        // next to the group id.
        params.put("qunpic", file, nameEncode, progressCallBack);

        PostRequest postRequest = EasyHttp
                .post("appqun/updatePic")
                .setUpload(true)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("url");

        postRequest.submit(callBack);
    }

    public static void uploadDynamicBg(String filePath, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();

        File file = new File(filePath);
        String nameEncode = encodeFileName(file);
        params.put("beijingtu", file, nameEncode, progressCallBack);

        PostRequest postRequest = EasyHttp
                .post("appuser/updateDongTaiBeiJing")
                .setUpload(true)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("url");

        postRequest.submit(callBack);
    }

    /**
     * Each path is added under the same key "image" without an encoded name. An empty list adds no
     * files, but the request is still submitted. The result is read as a list named "urllist".
     */
    public static void uploadReportImage(List<String> filePaths, CallBack<ListResult<String>> callBack) {
        HttpParams params = new HttpParams();
        for (int index = 0; index < filePaths.size(); index++) {
            String filePath = filePaths.get(index);

            File file = new File(filePath);
            params.put("image", file, progressCallBack);
        }

        PostRequest postRequest = EasyHttp
                .post("appjubao/uploadImgDuo")
                .setUpload(true)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("urllist");

        postRequest.submit(callBack);
    }

    public static void uploadUserAvatar(String filePath, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();

        File file = new File(filePath);
        String nameEncode = encodeFileName(file);
        params.put("touxiang", file, nameEncode, progressCallBack);

        PostRequest postRequest = EasyHttp
                .post("appuser/updatetouxiang")
                .setUpload(true)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("url");

        postRequest.submit(callBack);
    }
}
