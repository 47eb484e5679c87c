/*
 * Builds and posts the friend-request and group-request calls through EasyHttp. Each static method
 * fills an HttpParams map and hands the caller's CallBack straight to submit. Every request turns
 * on the accessToken and timeStamp options and adds the current time in milliseconds under key
 * "1". The methods share no state and can be called in any order. The list methods take the page
 * number from the caller, and the handling methods reduce the agree/reject choice to a numeric
 * state.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;

public class ApplyAPI {

    public static void submitFriendApply(String txCode, String toUserId, String applyMsg, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        // Here the timestamp is put as a string; the other methods in this class put the raw long.
        params.put("1", System.currentTimeMillis() + "");
        params.put("haoyouid", toUserId);
        params.put("txcode", txCode);
        // TextUtils.isEmpty treats null and "" alike, so an absent message is left out of the
        // request rather than sent as an empty value.
        if (!TextUtils.isEmpty(applyMsg)) {
            params.put("message", applyMsg);
        }
        EasyHttp.post("apphaoyoushengqing/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void getFriendApplyList(int pageNo, CallBack<ListResult<ApplyData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // leixing is fixed at 1 here, so only the page number changes between calls.
        params.put("leixing", 1);
        params.put("pageNo", pageNo);
        EasyHttp.post("apphaoyoushengqing/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void dealFriendApply(String shengqingid, boolean isAgree, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", shengqingid);
        // Agree maps to state 2 and reject to 3; both group handling methods below use the same
        // mapping.
        params.put("state", isAgree ? 2 : 3);
        EasyHttp.post("apphaoyoushengqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void getGroupApplyList(int pageNo, CallBack<ListResult<ApplyData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("pageNo", pageNo);
        EasyHttp.post("appqunshenqing/shengqinglist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void submitGroupApply(String txCode, String groupId, String applyMsg, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // As in submitFriendApply, the message key is only sent when applyMsg has text.
        if (!TextUtils.isEmpty(applyMsg)) {
            params.put("message", applyMsg);
        }
        params.put("qunid", groupId);
        params.put("txquncode", txCode);
        EasyHttp.post("appqunshenqing/tijiao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void dealGroupApply(String shenQingId, boolean isAgree, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", shenQingId);
        params.put("state", isAgree ? 2 : 3);
        EasyHttp.post("appqunshenqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * Sends the same parameters as dealGroupApply; the only difference is the beiyaoqingchuli
     * endpoint.
     */
    public static void dealGroupInvitedApply(String shenQingId, boolean isAgree, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", shenQingId);
        params.put("state", isAgree ? 2 : 3);
        EasyHttp.post("appqunshenqing/beiyaoqingchuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }
}
