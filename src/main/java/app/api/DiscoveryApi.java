/*
 * Wraps the server's dynamic-post endpoints as static methods that build form parameters, send an
 * EasyHttp POST and hand the parsed reply to the caller's CallBack. The methods share no state, so
 * they can be called in any order. Every request sets a timestamp, and all but listDynamics and
 * listUserDynamics attach an access token. Write operations reply with a StringResult, paged lists
 * with a ListResult, and the single detail call with a BaseResult of Dynamic.
 */
package app.api;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.CallBack;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.ListResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.bean.Comment;
import com.torteren.tximprojectnew.bean.Dynamic;

// 动态相关的API
public class DiscoveryApi {

    public static final String API_TAG = "DiscoveryAPI";

    /**
     * Sends the dynamic id under "dongtaiId" and the text under "neirong". The reply is only a
     * string result, so the caller gets no updated Comment back.
     */
    public static void updateDynamicComment(int dynamicId, String content,
                                            CallBack<StringResult> callBack){
        HttpParams params = new HttpParams();
        params.put("dongtaiId",dynamicId);
        params.put("neirong",content);
        EasyHttp.post("appdongtai/UpdateDongTaiPingLun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void deleteDynamic(int id, CallBack<StringResult> callBack){
        // With a single field the value goes straight to params(key, value) instead of through an
        // HttpParams object. Note the lower-case "dongtaiid" key here, while the other calls use
        // "dongtaiId".
        EasyHttp.post("appdongtai/del")
                .params("dongtaiid",id)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void updateCommentLike(int dynamicId, int commentId, int mode,CallBack<StringResult> callBack){
        // The mode is passed unchanged as "type" and its range is not checked, so the server
        // decides which values are valid.
        HttpParams params = new HttpParams();
        params.put("dongtaiId",dynamicId);
        params.put("pinglunid",commentId);
        params.put("type",mode);
        EasyHttp.post("appdongtai/UpdateDongTaiPingLunDianZan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 动态 点赞/取消点赞
     * @param dynamicId
     * @param like 点赞类型
     */
    public static void updateDynamicLike(int dynamicId, int like,
                                         CallBack<StringResult> callBack){
        HttpParams params = new HttpParams();
        // The like value also goes under "type", the same key updateCommentLike uses for its mode.
        params.put("dongtaiId",dynamicId);
        params.put("type",like);
        EasyHttp.post("appdongtai/UpdateDongTaiDianZan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    public static void saveDynamic(HttpParams httpParams,
                                   CallBack<StringResult> callBack){
        // The caller supplies the whole parameter set. Only the token and timestamp are added
        // here, so the field names must already match what the server expects.
        EasyHttp.post("appdongtai/saveDongTai")
                .params(httpParams)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 回复评论
     * @param commentId
     * @param content
     */
    public static void replyToComment(int commentId,String content,
                                      CallBack<StringResult> callBack){
        HttpParams params = new HttpParams();
        // The reply text goes under "message", not the "neirong" key used by updateDynamicComment.
        params.put("pinglunid",commentId);
        params.put("message",content);
        EasyHttp.post("appdongtai/pingLunHuiFu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 获取评论
     * @param dynamicId
     * @param page
     */
    public static void getDynamicComments(int dynamicId, int page,
                                          CallBack<ListResult<Comment>> callBack){
        HttpParams params = new HttpParams();
        // The page number is sent as an int and is not checked. The caller chooses the first page
        // number and how to advance it.
        params.put("dongtaiId",dynamicId);
        params.put("pageNo",page);
        EasyHttp.post("appdongtai/getDongtaiPingLun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 获取动态详情
     * @param dynamicId
     */
    public static void getDynamicDetail(int dynamicId,
                                        CallBack<BaseResult<Dynamic>> callBack){
        // Fetches one dynamic by id, and the reply is parsed into a BaseResult holding a single
        // Dynamic.
        EasyHttp.post("appdongtai/getDongtaiDetail")
                .params("dongtaiId",dynamicId)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 动态列表
     * @param pageNo
     */
    public static void listDynamics(int pageNo, CallBack<ListResult<Dynamic>> callBack){
        // The page number is converted to a String here, while the other paged calls put it as an
        // int. No access token is attached.
        EasyHttp.post("appdongtai/list")
                .params("pageNo", String.valueOf(pageNo))
                .accessToken(false)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * 获取回复评论
     */
    public static void getCommentReplies(int dynamicId,int commentId, int page, CallBack<ListResult<Comment>> callBack){
        // Replies need both the dynamic id and the comment id, together with the page number.
        HttpParams params = new HttpParams();
        params.put("dongtaiId",dynamicId);
        params.put("pageNo",page);
        params.put("pinglunid",commentId);
        EasyHttp.post("appdongtai/getDongtaiPingLunHuiFu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(callBack);
    }

    /**
     * The user id is a String, unlike the int ids elsewhere. Like listDynamics, it is sent without
     * an access token.
     */
    public static void listUserDynamics(String userId, int page, CallBack<ListResult<Dynamic>> callBack){
        HttpParams params = new HttpParams();
        params.put("pageNo",page);
        params.put("userid",userId);
        EasyHttp.post("appdongtai/taList")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .submit(callBack);
    }
}
