/*
 * Posts system-message, server-config, feedback, language and version requests through EasyHttp,
 * passing the caller's CallBack straight to submit. The methods share no state. They differ in
 * their options: the two system-message calls set neither accessToken nor the "1" timestamp key.
 * The config, feedback and version calls set accessToken(false), and only updateLanguage sets
 * accessToken(true). Where setDataName is called, it names the response field that fills the
 * result's data.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;

public class ConfigAPI {

    public static void getSysMessages(int page, CallBack<ListResult<SysMessageData>> callBack) {
        HttpParams params = new HttpParams();
        // The page number is the only parameter, and no "1" timestamp key is added.
        params.put("pageNo", page);
        EasyHttp.post("appxitongxiaoxi/list")
                .params(params)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void getSysMessageInfo(int id, CallBack<BaseResult<SysMessageData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        EasyHttp.post("appxitongxiaoxi/get")
                .params(params)
                .timeStamp(true)
                .setDataName("xiTongXiaoXi")
                .submit(callBack);
    }

    public static void getServerConfig(CallBack<BaseResult<ConfigInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("apppeizhi/info")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .setDataName("peizhi")
                .submit(callBack);
    }

    public static void getFeedbackList(CallBack<ListResult<FeedbackInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("appbangzhufankui/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void updateLanguage(int yuyan, final CallBack<StringResult> callBack) {
        // The language value is turned into a string and sent as the single state parameter. It is
        // sent without the "1" key that getServerConfig, getFeedbackList and upgrade add.
        EasyHttp.post("appuser/updateyuyan")
                .params("state", String.valueOf(yuyan))
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void upgrade(final CallBack<BaseResult<VersionData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // qudaoid is sent as the fixed string "1"; the caller has no way to choose it.
        params.put("qudaoid", "1");
        EasyHttp.post("appversion/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .setDataName("versions")
                .submit(callBack);
    }
}
