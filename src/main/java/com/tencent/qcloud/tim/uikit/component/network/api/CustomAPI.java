/*
 * Wraps the business-card and packet calls: sending single, group and exclusive packets, querying
 * a packet's state, details and records, claiming packets and setting a group member's
 * packet-receive state. Most methods build one HttpParams and post it with accessToken and
 * timeStamp on, passing the caller's CallBack to submit unchanged. sendGroupPacket chains two
 * requests, and its CallBack receives the outcome of whichever step ends the chain. The send
 * methods put the payment password and an optional code in the body and omit the "1" key that the
 * query and claim methods add.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.text.TextUtils;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.api.ApiURL;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.dalnoza.rxhttp.request.PostRequest;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.bean.RedPackData;
import com.tencent.qcloud.tim.uikit.bean.RedPackRecords;
import com.tencent.qcloud.tim.uikit.component.network.request.SendPackInfo;

public class CustomAPI {

    public static void sendBusinessCard(String sendUserCode, String receiveTxCode, int type, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("receive_tx_code", receiveTxCode);
        // The sender's code goes under sendusertxcode and the receiver's under receive_tx_code,
        // and type is passed through as given.
        params.put("sendusertxcode", sendUserCode);
        EasyHttp.post("appuser/sendbusinesscard")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * Runs two requests in sequence. First jiaoyistate is queried, with its data read from the "m"
     * field. The packet is sent only after that succeeds; a failed first step reaches callBack
     * too.
     */
    public static void sendGroupPacket(SendPackInfo packInfo, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();

        params.put("1", System.currentTimeMillis());
        EasyHttp.post("appuser/jiaoyistate")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("m")
                .submit(new SimpleCallBack<BaseResult<Integer>>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        // An error in the state query ends the chain here, and no packet request
                        // is posted.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccessImpl(BaseResult<Integer> userInfoResult) {
                        super.onSuccessImpl(userInfoResult);
                        // A failed or empty state reply reaches callBack with its code and msg.
                        if (userInfoResult.data == null) {
                            StringResult failed = new StringResult();
                            failed.code = userInfoResult.code;
                            failed.msg = userInfoResult.msg;
                            // This failure is delivered through onSuccess, not onError, so callers
                            // must inspect code to tell it apart from a sent packet.
                            callBack.onSuccess(failed);
                            return;
                        }
                        int m = userInfoResult.data;
                        String groupUrl;
                        // When m is 2 the packet goes to the absolute URL on the configured base
                        // URL. Any other value uses the relative fahongbao path.
                        if (m == 2) {
                            groupUrl = ApiURL.getBaseURL() + "apphongbao/fahongbao";
                        } else {
                            groupUrl = "apphongbao/fahongbao";
                        }
                        HttpParams newParams = new HttpParams();
                        // The code key is only added when allopatryCode has text.
                        if (!TextUtils.isEmpty(packInfo.allopatryCode)) {
                            newParams.put("code", packInfo.allopatryCode);
                        }
                        // For a group packet the receiver field carries packInfo.groupId.
                        newParams.put("jieshoutxcode", packInfo.groupId);
                        // 发红包
                        newParams.put("leixing", 2);
                        newParams.put("money", packInfo.amount);
                        newParams.put("name", packInfo.title);
                        // shuliang takes packInfo.count, whereas sendPacket fixes it at 1.
                        newParams.put("shuliang", packInfo.count);

                        newParams.put("zhifumima", packInfo.payPass);
                        // The second request reuses the caller's callBack, so its success or error
                        // is what the caller sees for the whole chain.
                        PostRequest url2 = EasyHttp.post(groupUrl).params(newParams);
                        url2.accessToken(true)
                                .timeStamp(true)
                                .submit(callBack);
                    }
                });

    }

    public static void sendPacket(SendPackInfo packInfo, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(packInfo.allopatryCode)) {
            params.put("code", packInfo.allopatryCode);
        }
        // receiverId goes under jieshoutxcode with leixing 1, and shuliang is fixed at 1, so any
        // count in packInfo is ignored.
        params.put("jieshoutxcode", packInfo.receiverId);
        // 发红包
        params.put("leixing", 1);
        params.put("money", packInfo.amount);
        params.put("name", packInfo.title);
        params.put("shuliang", 1);
        params.put("zhifumima", packInfo.payPass);
        PostRequest url = EasyHttp.post("apphongbao/fahongbao").params(params);
        url.accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void sendExclusivePacket(SendPackInfo packInfo, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(packInfo.allopatryCode)) {
            params.put("code", packInfo.allopatryCode);
        }
        // Unlike sendPacket, the receiver goes under jieshouid and the group under qunid, and
        // neither leixing nor shuliang is sent.
        params.put("jieshouid", packInfo.receiverId);
        params.put("money", packInfo.amount);
        params.put("name", packInfo.title);
        params.put("qunid", packInfo.groupId);
        params.put("zhifumima", packInfo.payPass);
        PostRequest url = EasyHttp.post("apphongbao/fazhuanshuHongBao").params(params);
        url.accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void getPacketState(CustomMessageBean packet, final CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // The packet id and receiver id are both read from the message bean, and the receiver id
        // is sent as qunid.
        params.put("hongbaoid", packet.getId());
        params.put("qunid", packet.getReceiverId());
        EasyHttp.post("apphongbao/hongBaoState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .setDataName("state")
                .submit(callBack);
    }

    public static void getPacketDetails(int ID, final CallBack<BaseResult<RedPackRecords>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", ID);
        EasyHttp.post("apphongbao/lingqulist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void getPacketRecords(int state, int page, final CallBack<ListResult<RedPackData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // The caller's state value is sent as leixing, alongside the page number.
        params.put("leixing", state);
        params.put("pageNo", page);
        EasyHttp.post("apphongbaojiLu/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void allowReceiveState(String groupTxCode, String groupId, int state, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        // Here the timestamp is sent as a string. groupTxCode goes under txquncode and groupId
        // under tengxuncode, and state is passed through as given.
        params.put("1", System.currentTimeMillis() + "");
        params.put("txquncode", groupTxCode);
        params.put("tengxuncode", groupId);
        params.put("state", state);
        EasyHttp.post("appqunchengyuan/updateHongBaoStatebycode")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void receiveGroupPacket(int packId, int groupId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", packId);
        params.put("qunid", groupId);
        EasyHttp.post("apphongbao/lingqu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * Posts exactly the same request as receiveGroupPacket: the same endpoint and the same three
     * parameters.
     */
    public static void receivePacket(int packId, int groupId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", packId);
        params.put("qunid", groupId);
        EasyHttp.post("apphongbao/lingqu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * Only the packet id is sent, to lingQuZhuanShu, with no group id.
     */
    public static void receiveExclusivePacket(int packId, CallBack<StringResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("hongbaoid", packId);
        EasyHttp.post("apphongbao/lingQuZhuanShu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

}
