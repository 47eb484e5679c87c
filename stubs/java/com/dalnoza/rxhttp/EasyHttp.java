// Stand-in for the renamed EasyHttp client (not served): settings kept, requests made with OkHttp.
package com.dalnoza.rxhttp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dalnoza.rxhttp.cache.converter.SerializableDiskConverter;
import com.dalnoza.rxhttp.model.HttpHeaders;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.request.PostRequest;
import com.dalnoza.rxhttp.utils.HttpLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static EasyHttp sInstance;
    private OkHttpClient mClient = new OkHttpClient();
    private String mBaseUrl;
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private final HttpParams mCommonParams = new HttpParams();
    // Kept, not applied: retries and the disk cache do not change what a request returns here.
    private int mRetryCount, mRetryDelay, mRetryIncreaseDelay, mCacheVersion;
    private long mCacheMaxSize;
    private SerializableDiskConverter mDiskConverter;

    /** A fresh client for each application start. */
    public static void init(Application app) {
        // The Application is ignored here, unlike EasyHttp, which keeps it as its context.
        sInstance = new EasyHttp();
    }

    public static synchronized EasyHttp getInstance() {
        if (sInstance == null) {
            sInstance = new EasyHttp();
        }
        return sInstance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static String getBaseUrl() {
        return getInstance().mBaseUrl;
    }

    /** Runs on the main thread's looper, where callers expect their results. */
    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    /**
     * Only allowD and the tag prefix are set here. EasyHttp also sets the other HttpLog levels
     * and, when isPrintException is true, adds a logging interceptor.
     */
    public EasyHttp debug(String tag, boolean isPrintException) {
        HttpLog.customTagPrefix = tag;
        HttpLog.allowD = isPrintException;
        return this;
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        mClient = mClient.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        mClient = mClient.newBuilder().writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        mClient = mClient.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        return this;
    }

    public EasyHttp setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        mRetryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        mRetryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        mDiskConverter = converter;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        mCacheMaxSize = maxSize;
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        mCacheVersion = cacheVersion;
        return this;
    }

    /** No certificates given: the platform's trust store is used. */
    public EasyHttp setCertificates() {
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    public EasyHttp addCommonParams(HttpParams params) {
        mCommonParams.put(params);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }
}
