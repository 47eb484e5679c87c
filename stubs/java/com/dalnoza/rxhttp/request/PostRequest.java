// Stand-in for the renamed EasyHttp client's PostRequest: a form (or multipart) POST through OkHttp,
// the JSON envelope read into the callback's type and delivered on the main thread.
package com.dalnoza.rxhttp.request;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpHeaders;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.utils.GsonUtil;
import com.dalnoza.rxhttp.utils.HttpLog;
import com.dalnoza.rxhttp.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class PostRequest {
    private final String mUrl;
    private final HttpParams mParams = new HttpParams();
    private final HttpHeaders mHeaders = new HttpHeaders();
    private boolean mTimeStamp, mUpload;
    private String mDataName;

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest params(HttpParams params) {
        mParams.put(params);
        return this;
    }

    public PostRequest params(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public PostRequest params(Map<String, String> params) {
        params.forEach(mParams::put);
        return this;
    }

    public PostRequest headers(HttpHeaders headers) {
        mHeaders.put(headers);
        return this;
    }

    /** A flag of the request's own parameters; the common headers ("Token" too) go with every request. */
    public PostRequest accessToken(boolean accessToken) {
        return this;
    }

    public PostRequest timeStamp(boolean timeStamp) {
        mTimeStamp = timeStamp;
        return this;
    }

    /** The reply key of the payload; null or empty: "data" ("list" for a ListResult). */
    public PostRequest setDataName(String dataName) {
        mDataName = dataName;
        return this;
    }

    public PostRequest setUpload(boolean upload) {
        mUpload = upload;
        return this;
    }

    public <T> void submit(CallBack<T> callBack) {
        callBack.onStart();
        EasyHttp.getInstance().getOkHttpClient().newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApiException error = new ApiException(ApiException.NETWORK_ERROR, e.getMessage(), e);
                EasyHttp.runOnMain(() -> callBack.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    result = read(response, callBack.getType());
                } catch (ApiException e) {
                    EasyHttp.runOnMain(() -> callBack.onError(e));
                    return;
                }
                EasyHttp.runOnMain(() -> {
                    callBack.onSuccess(result);
                    callBack.onCompleted();
                });
            }
        });
    }

    /** The request runs when the Observable is subscribed to; the result arrives on the main thread. */
    public <T> Observable<T> execute(Type type) {
        return Observable.fromCallable(() -> this.<T>read(EasyHttp.getInstance().getOkHttpClient().newCall(build()).execute(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Request build() {
        EasyHttp http = EasyHttp.getInstance();
        HttpParams params = new HttpParams();
        params.put(http.getCommonParams());
        params.put(mParams);
        if (mTimeStamp) {
            params.put("timestamp", System.currentTimeMillis());
        }
        Request.Builder builder = new Request.Builder()
                .url(HttpUrl.get(EasyHttp.getBaseUrl()).resolve(mUrl))
                .post(mUpload || !params.fileParamsMap.isEmpty() ? multipart(params) : form(params));
        http.getCommonHeaders().headersMap.forEach(builder::header);
        mHeaders.headersMap.forEach(builder::header);
        HttpLog.d("--> POST " + mUrl + " " + params.urlParamsMap);
        return builder.build();
    }

    private static RequestBody form(HttpParams params) {
        FormBody.Builder form = new FormBody.Builder();
        params.urlParamsMap.forEach(form::add);
        return form.build();
    }

    private static RequestBody multipart(HttpParams params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        params.urlParamsMap.forEach(body::addFormDataPart);
        params.fileParamsMap.forEach((key, files) -> {
            for (HttpParams.FileWrapper f : files) {
                String type = URLConnection.guessContentTypeFromName(f.file.getName());
                body.addFormDataPart(key, f.fileName, fileBody(f, MediaType.get(type != null ? type : "application/octet-stream")));
            }
        });
        return body.build();
    }

    private static RequestBody fileBody(HttpParams.FileWrapper f, MediaType type) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return f.file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength(), written = 0, read;
                try (Source source = Okio.source(f.file)) {
                    Buffer buffer = new Buffer();
                    while ((read = source.read(buffer, 8192)) != -1) {
                        sink.write(buffer, read);
                        written += read;
                        if (f.callBack != null) {
                            f.callBack.onResponseProgress(written, total, written == total);
                        }
                    }
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> T read(Response response, Type type) throws ApiException {
        try (Response r = response) {
            String body = r.body().string();
            HttpLog.d("<-- " + r.code() + " " + mUrl + " " + body);
            if (!r.isSuccessful()) {
                throw new ApiException(r.code(), r.message(), null);
            }
            return (T) parse(JsonParser.parseString(body).getAsJsonObject(), type);
        } catch (IOException e) {
            throw new ApiException(ApiException.NETWORK_ERROR, e.getMessage(), e);
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new ApiException(ApiException.PARSE_ERROR, e.toString(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object parse(JsonObject root, Type type) throws ReflectiveOperationException {
        Class<?> raw = Utils.getRawType(type);
        boolean named = mDataName != null && !mDataName.isEmpty();
        if (!BaseResult.class.isAssignableFrom(raw)) {
            return GsonUtil.gson().fromJson(root.get(named ? mDataName : "data"), type);
        }
        BaseResult result = (BaseResult) raw.getDeclaredConstructor().newInstance();
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            result.customInfos.put(entry.getKey(), text(entry.getValue()));
        }
        result.code = root.get("code").getAsInt();
        result.msg = text(root.get("msg"));
        Type arg = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        if (ListResult.class.isAssignableFrom(raw)) {
            JsonElement next = root.get("next");
            ((ListResult) result).next = next == null || next.isJsonNull() ? -1 : next.getAsInt();
            JsonElement list = root.get(named ? mDataName : "list");
            result.data = list == null || list.isJsonNull() ? new ArrayList<>()
                    : GsonUtil.gson().fromJson(list, TypeToken.getParameterized(List.class, arg).getType());
        } else {
            JsonElement data = root.get(named ? mDataName : "data");
            result.data = StringResult.class.isAssignableFrom(raw) ? text(data) : GsonUtil.gson().fromJson(data, arg);
        }
        return result;
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
