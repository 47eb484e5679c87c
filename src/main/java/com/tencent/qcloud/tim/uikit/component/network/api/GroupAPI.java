/*
 * Each method builds an HttpParams form for one group operation, posts it through the EasyHttp
 * builder to a fixed relative path, and passes the caller's CallBack to submit. Results therefore
 * arrive only through that callback, since every method returns void. No state is kept between
 * calls, and any method may be called in any order. Every request here sets both the accessToken
 * and timeStamp flags to true. Boolean switches are sent as 1 for on and 2 for off, and a few
 * requests also set a data name on the builder.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;

public class GroupAPI {

    /**
     * Sends userArray unchanged as one string under "userid". The path and keys are identical to
     * inviteMembersToGroup, so both calls produce the same request.
     */
    public static void addMembersToGroup(String groupId, String userArray, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        // The current time in milliseconds goes under key "1". checkGroupState, getGroupState,
        // deleteMemberByTimChannel and requestInviterInfo leave this key out.
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("userid", userArray);
        PostRequest postRequest = EasyHttp
                .post("appqunchengyuan/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        // submit takes the callback in place of a return value, so the outcome is only visible in
        // callBack.
        postRequest.submit(callBack);
    }

    public static void modifyAddFriendsState(String groupId, boolean on, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        // Sent as a string: on=true gives "1" and on=false gives "2".
        params.put("state", on ? "1" : "2");
        PostRequest postRequest = EasyHttp
                .post("appqun/updateTianJiaState")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(callBack);
    }

    /**
     * Unlike getGroupState, which posts the same single qunid parameter to another path, this call
     * sets the data name "state" on the builder.
     */
    public static void checkGroupState(String groupId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        PostRequest postRequest = EasyHttp
                .post("appqun/jianCe")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("state");
        postRequest.submit(callBack);
    }

    /**
     * Creates with one user id under "haoyouid", and the callback is typed to receive a
     * CreateGroupResult.
     */
    public static void createGroup(String userId, CallBack<BaseResult<CreateGroupResult>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", userId);
        PostRequest postRequest = EasyHttp
                .post("appqun/chuangjian")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(callBack);
    }

    /**
     * Identifies the group and member by two codes instead of qunid and userid, and sends no key
     * "1". Compare deleteMembers, which posts to a different path.
     */
    public static void deleteMemberByTimChannel(String qunTxCode, String qunTenxunCode, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("txquncode", qunTxCode);
        params.put("tengxuncode", qunTenxunCode);

        PostRequest postRequest = EasyHttp
                .post("appqun/quntirenbycode")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * memberUserId is sent as-is under "userid", the same key that addMembersToGroup fills with
     * userArray.
     */
    public static void deleteMembers(String groupId, String memberUserId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("userid", memberUserId);

        PostRequest postRequest = EasyHttp
                .post("appqun/quntiren")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void dissolveGroup(String groupId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        PostRequest postRequest = EasyHttp
                .post("appqun/jieSanQun")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * queryParams must not be null because its fields are read directly. The group id goes under
     * "qunCode", not the "qunid" key used by most other calls.
     */
    public static void getGroupMemberList(String groupId, QueryMemberBean queryParams, String islock, CallBack<ListResult<LocalMemberInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        // TextUtils.isEmpty is true for both null and "", so either value leaves the parameter
        // out. For example, a keyword of "" sends no nichengorcode.
        if (!TextUtils.isEmpty(queryParams.keyword)) {
            params.put("nichengorcode", queryParams.keyword);
        }

        // pageNo is always sent, even when both the keyword and the filter are omitted.
        params.put("pageNo", queryParams.pageNo);
        params.put("qunCode", groupId);

        if (!TextUtils.isEmpty(queryParams.filter)) {
            params.put("shenfen", queryParams.filter);
        }

        // This value is checked only for null, so an empty islock is still sent as an empty
        // searchAccount, unlike the keyword and the filter.
        if (islock != null) {
            params.put("searchAccount", islock);
        }

        PostRequest postRequest = EasyHttp
                .post("appqunchengyuan/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * Sets an empty data name on the builder, whereas checkGroupState names "state".
     */
    public static void getGroupQRCode(String groupId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        PostRequest postRequest = EasyHttp
                .post("appqun/qunerweima")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("");
        postRequest.submit(callBack);
    }

    public static void getGroupState(String groupId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        PostRequest postRequest = EasyHttp
                .post("appqun/getState")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * A null keyword omits searchAccount, while "" is sent as an empty value. pageNo is passed
     * through unchanged as an int.
     */
    public static void getInviteMemberList(String groupId, String keyword, int pageNo, CallBack<ListResult<GroupInviteMemberData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("pageNo", pageNo);
        params.put("qunid", groupId);
        if (keyword != null) {
            params.put("searchAccount", keyword);
        }

        PostRequest postRequest = EasyHttp
                .post("appqunchengyuan/haoyounotqun")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * The result list holds QuitListData entries for the requested page of the group.
     */
    public static void getQuitGroupList(String groupId, int pageNo, CallBack<ListResult<QuitListData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("pageNo", pageNo);
        params.put("qunid", groupId);
        PostRequest postRequest = EasyHttp
                .post("appqunchengyuan/dellist")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void inviteMembersToGroup(String groupId, String userArray, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("userid", userArray);
        PostRequest postRequest = EasyHttp
                .post("appqunchengyuan/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(callBack);
    }

    /**
     * Uses the key "yaoqingstate" with the same mapping: true gives "1" and false gives "2".
     */
    public static void modifyInvitingState(String groupId, boolean on, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("yaoqingstate", on ? "1" : "2");
        PostRequest postRequest = EasyHttp
                .post("appqun/updateYaoQingState")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(callBack);
    }

    public static void modifyTalkingState(String groupId, boolean on, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // Group-wide switch: true gives "1" and false gives "2", sent as a string.
        params.put("jinyan", on ? "1" : "2");
        params.put("qunid", groupId);
        PostRequest postRequest = EasyHttp
                .post("appqun/jinyan")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(callBack);
    }

    /**
     * timeSec goes into the same "jinyan" key that modifyTalkingState fills with "1"/"2", but the
     * path is different. For example, 600 is sent as the int 600.
     */
    public static void muteMember(String groupId, String userId, int timeSec, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("jinyan", timeSec);
        params.put("qunid", groupId);
        params.put("userid", userId);
        PostRequest postRequest = EasyHttp
                .post("appqun/onlyjinyan")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * The group id is sent under "quncode", and state is an int (1 or 2) rather than the string
     * form used by the other switches.
     */
    public static void modifyZhuanshuState(String groupId, boolean on, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("quncode", groupId);
        params.put("state", on ? 1 : 2);
        PostRequest postRequest = EasyHttp
                .post("appqun/updateChaZhuanShuState")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(callBack);
    }

    /**
     * A null argument leaves its field out, so one value can change alone. Name "A" with a null
     * notice sends only "1", qunid and qunming.
     */
    public static void modifyGroupInfo(String groupId, String groupName, String groupNotice, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        if (groupNotice != null) {
            params.put("gonggao", groupNotice);
        }

        params.put("qunid", groupId);
        if (groupName != null) {
            params.put("qunming", groupName);
        }

        PostRequest postRequest = EasyHttp
                .post("appqun/updateMessage")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * cardInfo is put without a null check, unlike the optional fields in modifyGroupInfo.
     */
    public static void modifyGroupNameCard(String groupId, String cardInfo, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("qunmingpian", cardInfo);

        PostRequest postRequest = EasyHttp
                .post("appqunchengyuan/updateQunMingPian")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * filterRoles is sent verbatim under "shenfen", the same key getGroupMemberList uses for its
     * filter.
     */
    public static void addOrRevokeAdmin(String groupId, String memberUserId, String filterRoles, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("shenfen", filterRoles);
        params.put("userid", memberUserId);

        PostRequest postRequest = EasyHttp
                .post("appqun/updateshenfen")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    public static void quitGroup(String groupId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        PostRequest postRequest = EasyHttp
                .post("appqun/tuiqun")
                .params(params)
                .accessToken(true)
                .timeStamp(true);
        postRequest.submit(callBack);
    }

    /**
     * The first code goes under "quntxcode", which differs from the "txquncode" key used by
     * deleteMemberByTimChannel. The builder names "user" as the data for the InviterInfo result.
     */
    public static void requestInviterInfo(String qunTxCode, String qunTenxunCode, CallBack<BaseResult<InviterInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("quntxcode", qunTxCode);
        params.put("tengxuncode", qunTenxunCode);

        PostRequest postRequest = EasyHttp
                .post("appqunchengyuan/qunYaoQingInFo")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("user");
        postRequest.submit(callBack);
    }

    /**
     * The target user goes under "haoyouid", the key createGroup also uses for its user id.
     */
    public static void transferOwnership(String groupId, String targetUserId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", targetUserId);
        params.put("qunid", groupId);
        PostRequest postRequest = EasyHttp
                .post("appqun/zhuanrang")
                .params(params)
                .accessToken(true)
                .timeStamp(true);

        postRequest.submit(callBack);
    }
}
