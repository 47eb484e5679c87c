/*
 * Runs a paged server search and hands each page to subscribers as a ListResult. onSubscription
 * picks the request from `from`: 0 calls findMore, which posts to the group list when type is 2
 * and to the user list otherwise; 1 or 3 calls findFriends; 2 calls findGroupMembers. Each request
 * sends the keyword and nextPage. On success the callback passes result.isLast() to setResult and,
 * when result.isSuccess, moves nextPage to result.next, so the next subscription fetches the
 * following page. setKeyword resets paging, and errors go to setFailure with the ApiException code
 * and message.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import com.dalnoza.rxhttp.EasyHttp
import com.dalnoza.rxhttp.callback.SimpleCallBack
import com.dalnoza.rxhttp.exception.ApiException
import com.dalnoza.rxhttp.model.HttpParams
import com.dalnoza.rxhttp.model.ListResult
import com.dalnoza.rxhttp.request.PostRequest
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo

class SearchDataSource(private val from:Int,private val type:Int) : DataSource<ListResult<out Any>>() {
    /**
     * Stays empty until setKeyword is called, and the empty value is sent as is.
     */
    private var keyword: String = ""
    /**
     * Changed only by setKeyword and by successful responses.
     */
    var nextPage = 1
        private set
    /**
     * Read only by findGroupMembers, and only when groudCode is empty.
     */
    var groupId: String? = ""
    var groudCode: String = ""

    private fun findFriends(keyword: String) {
        val params = HttpParams()
        params.put("1", System.currentTimeMillis())
        params.put("pageNo", nextPage)
        params.put("zhanghaoornicheng",keyword)
        // The same keyword is sent under both parameter names.
        params.put("zhanghao", keyword)
        EasyHttp.post("apphaoyou/haoyoulist")
            .params(params).accessToken(true).timeStamp(true).submit(object :
                com.dalnoza.rxhttp.callback.SimpleCallBack<ListResult<LocalUserInfo>>() {
                override fun onErrorImpl(e: com.dalnoza.rxhttp.exception.ApiException) {
                    super.onErrorImpl(e)
                    setFailure(e.code, e.message, e)
                }

                override fun onSuccessImpl(result: ListResult<LocalUserInfo>) {
                    super.onSuccessImpl(result)
                    // setResult runs even when isSuccess is false, but nextPage then stays the
                    // same, so the next request asks for the same page again.
                    setResult(result, result.isLast())
                    if (result.isSuccess)
                    nextPage = result.next
                }
            })
    }

    private fun findGroupMembers(keyword: String) {
        val params = HttpParams()
        params.put("1", System.currentTimeMillis())
        params.put("nichengorcode", keyword)
        params.put("pageNo", nextPage)
        // groudCode, or else groupId, names the group; set one before subscribing.
        params.put("qunCode", groudCode.ifEmpty { groupId })

        EasyHttp.post("appqunchengyuan/list")
            .params(params).accessToken(true).timeStamp(true).submit(object :
                com.dalnoza.rxhttp.callback.SimpleCallBack<ListResult<LocalMemberInfo>>() {
                override fun onErrorImpl(e: com.dalnoza.rxhttp.exception.ApiException) {
                    super.onErrorImpl(e)
                    setFailure(e.code, e.message, e)
                }

                override fun onSuccessImpl(result: ListResult<LocalMemberInfo>) {
                    super.onSuccessImpl(result)
                    setResult(result, result.isLast())
                    if (result.isSuccess)
                        nextPage = result.next
                }
            })
    }

    private fun findMore(value: String,type: Int)
    {
        val params = HttpParams()
        params.put("1", System.currentTimeMillis())
        params.put("pageNo", nextPage)
        // The parameter key and the endpoint are chosen together here.
        val Api = if (type==2)
        {
            // 1 : 添加好友， 2 : 添加群聊
            params.put("quncode",value)
            "appqun/qunlist"
        } else {
            params.put("zhanghao",value)
            "apphaoyou/list"
        }

        val post:PostRequest = EasyHttp.post(Api)
            .params(params).accessToken(true).timeStamp(true)

        // This check must stay in step with the one above so that the group endpoint's response is
        // parsed as LocalGroupInfo.
        if (type == 2)
        post.submit(object :SimpleCallBack<ListResult<LocalGroupInfo>>() {
            override fun onErrorImpl(e: com.dalnoza.rxhttp.exception.ApiException) {
                super.onErrorImpl(e)
                setFailure(e.code, e.message, e)
            }

            override fun onSuccessImpl(result: ListResult<LocalGroupInfo>) {
                super.onSuccessImpl(result)
                setResult(result, result.isLast())
                if (result.isSuccess)
                    nextPage = result.next
            }
        })
        else
            post.submit(object : com.dalnoza.rxhttp.callback.SimpleCallBack<ListResult<LocalUserInfo>>() {
                override fun onErrorImpl(e: com.dalnoza.rxhttp.exception.ApiException) {
                    super.onErrorImpl(e)
                    setFailure(e.code, e.message, e)
                }

                override fun onSuccessImpl(result: ListResult<LocalUserInfo>) {
                    super.onSuccessImpl(result)
                    setResult(result, result.isLast())
                    if (result.isSuccess)
                        nextPage = result.next
                }
            })

    }


    override fun onSubscription() {
        // There is no else branch, so any other `from` value sends no request and the subscriber
        // gets no callback.
        when(from) {
            0->{
                findMore(keyword,type)
            }
            1,3->
            {
                findFriends(keyword)
            }
            2->{
                findGroupMembers(keyword)
            }
        }
    }

    /**
     * Returns this for chaining. For example, setKeyword("abc") followed by a subscription
     * requests page 1, and a successful reply with next = 2 makes the following subscription
     * request page 2.
     */
    fun setKeyword(value: String): SearchDataSource {
        nextPage = 1
        this.keyword = value
        return this
    }

}
