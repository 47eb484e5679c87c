/*
 * Wraps account and profile operations. Most methods put form fields into HttpParams and post them
 * through EasyHttp, with the result delivered to the caller's CallBack. getUserProfile instead
 * asks the IM SDK's V2TIMManager for one user and adapts its list callback to a single-value
 * IUIKitCallBack. login is the only request here with accessToken set to false. Some calls name a
 * response data field, such as "jiaoyistate" or "tokenpass", for their typed result.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

public class UserAPI {
    public static final String TAG = "UserAPI";

    /**
     * The name, id number and phone are all sent unchecked, and an empty data name is set on the
     * builder.
     */
    public static void authIdentity(String name, String idCard, String phone, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("xingming", name);
        params.put("shenfenzhenghao", idCard);
        params.put("phone", phone);
        PostRequest postRequest = EasyHttp
                .post("appuser/updateShiMing")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("");
        postRequest.submit(callBack);
    }

    /**
     * The callback receives an Integer, and the builder names "jiaoyistate" as its data.
     */
    public static void getPayPassState(CallBack<BaseResult<Integer>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        PostRequest postRequest = EasyHttp
                .post("appuser/jiaoyistate")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("jiaoyistate");
        postRequest.submit(callBack);
    }

    public static void allopatrySMS(CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        // The timestamp is turned into a string here and in register, whereas the other calls put
        // the long directly.
        params.put("1", System.currentTimeMillis() + "");
        PostRequest postRequest = EasyHttp
                .post("appjiaoyipass/sendYDYZMSMS")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                ;
        postRequest.submit(callBack);
    }

    /**
     * Wraps the single id in a one-element list for getUsersInfo and turns the list answer into
     * one user or an error.
     */
    public static void getUserProfile(String userId, final IUIKitCallBack<V2TIMUserFullInfo> callback) {
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userId);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                TUIKitLog.i(TAG, "###getUserProfile### onSuccess: " + v2TIMUserFullInfos);
                boolean flag = false;
                // An empty list and a null first entry both end in onError with code -1 and an
                // empty message. Only a non-null first entry reaches onSuccess.
                if (!v2TIMUserFullInfos.isEmpty()) {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    if (v2TIMUserFullInfo != null) {
                        callback.onSuccess(v2TIMUserFullInfo);
                        flag = true;
                    }
                }

                if (!flag) {
                    callback.onError(TAG, -1, "");
                }
            }

            @Override
            public void onError(int code, String desc) {
                // The SDK's code and description are passed on unchanged, tagged with TAG, after
                // the superclass handler runs.
                super.onError(code, desc);
                callback.onError(TAG, code, desc);
            }
        });
    }

    /**
     * The callback's LoginResult type is the same one returned by login and verifyLogin.
     */
    public static void getUserSig(CallBack<BaseResult<LoginResult>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        PostRequest postRequest = EasyHttp
                .post("appuser/getUserSig")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                ;
        postRequest.submit(callBack);
    }

    public static void login(UserParams userParams, CallBack<BaseResult<LoginResult>> callBack) {
        HttpParams params = new HttpParams();
        params.put("loginname", userParams.getUsername());
        params.put("password", userParams.getPassword());

        // The code is sent only when it is neither null nor empty, so a login without a code posts
        // just the username and password.
        if (!TextUtils.isEmpty(userParams.getVerifyCode())) {
            params.put("code", userParams.getVerifyCode());
        }

        PostRequest postRequest = EasyHttp
                .post("applogin/login")
                .params(params)
                .accessToken(false)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void loginSMS(String account, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", account);
        PostRequest postRequest = EasyHttp
                .post("applogin/sendLoginSMS")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void modifyPassword(UserParams userParams, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // The verify code, username and new password are sent without null checks.
        params.put("code", userParams.getVerifyCode());
        params.put("loginname", userParams.getUsername());
        params.put("newpass", userParams.getNewPass());
        PostRequest postRequest = EasyHttp
                .post("appuserpass/zhaoHuiPass")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void modifyPasswordSMS(String account, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", account);
        PostRequest postRequest = EasyHttp
                .post("appuserpass/zhaoHuiSendSMS")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void modifyPayPass(UserParams userParams, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", userParams.getUsername());
        params.put("newpass", userParams.getNewPass());
        // The verify code from userParams is sent under "tokenpass", the name verifyPayPass sets
        // as its response data.
        params.put("tokenpass", userParams.getVerifyCode());
        PostRequest postRequest = EasyHttp
                .post("appjiaoyipass/updateJiaoYiPass")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void register(UserParams userParams, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        // The timestamp is a string here, as in allopatrySMS.
        params.put("1", System.currentTimeMillis() + "");
        params.put("code", userParams.getVerifyCode());
        params.put("loginname", userParams.getUsername());
        params.put("password", userParams.getPassword());
        PostRequest postRequest = EasyHttp
                .post("appregister/register")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                ;
        postRequest.submit(callBack);
    }

    public static void registerSMS(String account, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", account);
        PostRequest postRequest = EasyHttp
                .post("appregister/sendRegisterSMS")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * A null argument leaves its field out, while "" is still sent. A nickname "A" with a null
     * signature posts only "1" and nicheng.
     */
    public static void requestModifyInfo(@Nullable String nickname, @Nullable String signature, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        if (nickname != null) {
            params.put("nicheng", nickname);
        }

        if (signature != null) {
            params.put("gexingqianming", signature);
        }

        PostRequest postRequest = EasyHttp
                .post("appuser/updateMessage")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                ;
        postRequest.submit(callBack);
    }

    public static void requestUserInfo(CallBack<BaseResult<UserInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        PostRequest postRequest = EasyHttp
                .post("appuser/info")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * The phone number is sent under "loginname", the same key the other SMS calls use for the
     * account.
     */
    public static void settingPayPassSMS(String phone, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("loginname", phone);
        PostRequest postRequest = EasyHttp
                .post("appjiaoyipass/sheZhiJiaoPassSendSMS")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * Unlike login, the code is always sent, even when empty. The device id from userParams goes
     * under "phonecode", and no key "1" is added.
     */
    public static void verifyLogin(@NonNull UserParams userParams, @NonNull CallBack<BaseResult<LoginResult>> callBack) {
        HttpParams params = new HttpParams();
        params.put("code", userParams.getVerifyCode());
        params.put("loginname", userParams.getUsername());
        params.put("password", userParams.getPassword());
        params.put("phonecode", userParams.getDeviceID());
        PostRequest postRequest = EasyHttp
                .post("applogin/loginYzm")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * The builder names "tokenpass" as the data field of the string result.
     */
    public static void verifyPayPass(UserParams userParams, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("code", userParams.getVerifyCode());
        params.put("loginname", userParams.getUsername());
        PostRequest postRequest = EasyHttp
                .post("appjiaoyipass/jiaoYiPassJiaoYan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("tokenpass");
        postRequest.submit(callBack);
    }
}
