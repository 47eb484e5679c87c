/*
 * Combines two friend-data sources: backend calls through EasyHttp for friend details, remarks,
 * report reasons, reports and deletion, and IM SDK friendship-manager calls for relationship
 * checks and friend info. Backend methods that take a CallBack pass it straight to submit.
 * requestFriendInfo, checkFriend and getFriendInfo instead wrap the response and forward it to a
 * UIKit callback, tagging errors with TAG. checkFriend never reports an error, because any failure
 * becomes false.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.bean.ReportType;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendAPI {
    /**
     * Passed as the module argument of every onError forwarded to an IUIKitCallBack, and used as
     * the log tag in getFriendInfo.
     */
    public static final String TAG = "FriendAPI";

    public static void requestFriendInfo(String userId, final IUIKitCallBack<BaseResult<LocalUserInfo>> callBack) {
        EasyHttp.post("apphaoyou/get")
                .params("haoyouid", userId)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("haoyou")
                .submit(new SimpleCallBack<BaseResult<LocalUserInfo>>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        // The ApiException's code and message are forwarded unchanged, so UIKit
                        // callers see the backend's error values.
                        callBack.onError(TAG, e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onSuccessImpl(BaseResult<LocalUserInfo> userInfoResult) {
                        super.onSuccessImpl(userInfoResult);
                        if (userInfoResult.data != null) {
                            // The flag comes from the reply's custom info, not from data. Only the
                            // exact string "1" sets isFriend, and a missing key gives false
                            // because "1".equals(null) is false.
                            String isFriend = userInfoResult.getCustomInfo("shifouhaoyou");
                            userInfoResult.data.isFriend = "1".equals(isFriend);
                        }
                        // onSuccess runs even when data is null, so callers must check data before
                        // using it.
                        callBack.onSuccess(userInfoResult);
                    }
                });
    }

    public static void checkFriend(@NonNull String userId, @NonNull UIKitCallBackImpl<Boolean> callBack) {
        // check type 2: both directions; result type 3: mutual friends
        V2TIMManager.getFriendshipManager().checkFriend(userId, 2, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                // A null check result counts as not a friend rather than as an error.
                boolean result = v2TIMFriendCheckResult != null && v2TIMFriendCheckResult.getResultType() == 3;
                callBack.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // SDK errors are reported as false through onSuccess after the superclass handler
                // runs, so callers cannot tell a failed check from a non-friend.
                callBack.onSuccess(false);
            }
        });
    }

    public static void modifyRemark(String userId, String remark, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // The remark is sent as given; an empty remark is not filtered out here.
        params.put("beizhu", remark);
        params.put("haoyouid", userId);
        EasyHttp.post("apphaoyou/updatebeizhu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void getReportReasons(final CallBack<ListResult<ReportType>> callBack) {
        // The timestamp is passed directly through params(key, value) instead of through an
        // HttpParams map.
        EasyHttp.post("appjubao/leixinglist")
                .params("1", System.currentTimeMillis())
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * The caller builds the whole report body, and this method adds no keys of its own.
     */
    public static void report(Map<String, String> params, final CallBack<StringResult> callBack) {
        EasyHttp.post("appjubao/tijiao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void deleteFriend(String userId, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", userId);
        EasyHttp.post("apphaoyou/del")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void getFriendInfo(String userID, final IUIKitCallBack<V2TIMFriendInfo> callback) {
        List<String> userIds = new ArrayList<>();
        // The SDK takes a list, so the single id is wrapped in one, and only the first result is
        // read back.
        userIds.add(userID);
        V2TIMManager.getFriendshipManager().getFriendsInfo(userIds, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // isReturn makes sure exactly one callback fires: onSuccess when the first result
                // carries friend info, and onError otherwise.
                boolean isReturn = false;
                if (!v2TIMFriendInfoResults.isEmpty()) {
                    V2TIMFriendInfoResult friendInfoResult = v2TIMFriendInfoResults.get(0);
                    TUIKitLog.i(TAG, "###getFriendInfo=====onSuccess: " + friendInfoResult.getFriendInfo());
                    if (friendInfoResult.getFriendInfo() != null) {
                        isReturn = true;
                        callback.onSuccess(friendInfoResult.getFriendInfo());
                    }
                }
                if (!isReturn) {
                    // An empty result list or missing friend info gives onError with code -1 and
                    // an empty description.
                    callback.onError(TAG, -1, "");
                }
            }

            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                // SDK errors are forwarded with their own code and description.
                callback.onError(TAG, code, desc);
            }
        });
    }
}
