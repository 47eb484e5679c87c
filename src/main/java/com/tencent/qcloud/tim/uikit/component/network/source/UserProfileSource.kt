/*
 * Loads one contact's profile by txCode as a ContactItemBean. When isFriend is true it goes
 * straight to the friend info. Otherwise it first asks FriendAPI.checkFriend and, from the answer,
 * loads either the friend info or the basic user profile. Both paths convert the SDK object with
 * LocalizeHelper. Both pass true to setResult and report errors through setFailure with the
 * description and no exception.
 */
package com.tencent.qcloud.tim.uikit.component.network.source

import androidx.lifecycle.MutableLiveData
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean

/**
 * 通过ID获取联系人信息
 * 当用户是好友时，返回好友信息（备注、分组），否则返回用户基本信息
 */
class UserProfileSource(private val txCode: String, private val isFriend: Boolean): DataSource<ContactItemBean>() {
    private fun loadFriendInfo(){
        FriendAPI.getFriendInfo(txCode, object : IUIKitCallBack<V2TIMFriendInfo> {
            override fun onError(module: String, code: Int, desc: String) {
                setFailure(code, desc, null)
            }

            override fun onSuccess(info: V2TIMFriendInfo) {
                val bean = LocalizeHelper.convertTIMFriend(info)
                // True fills the same argument that SearchDataSource fills with result.isLast().
                setResult(bean, true)
            }
        })
    }

    private fun loadUserProfile(){
        UserAPI.getUserProfile(txCode, object : IUIKitCallBack<V2TIMUserFullInfo> {
            override fun onError(module: String, code: Int, desc: String) {
                setFailure(code, desc, null)
            }

            override fun onSuccess(fullInfo: V2TIMUserFullInfo) {
                val bean = LocalizeHelper.convertTIMUser(fullInfo)
                setResult(bean, true)
            }
        })
    }

    override fun onSubscription() {
        if (isFriend) {
            loadFriendInfo()
        } else {
            // Only onSuccess is overridden here, so if checkFriend fails, this source itself calls
            // neither setResult nor setFailure.
            FriendAPI.checkFriend(txCode, object : UIKitCallBackImpl<Boolean>() {
                override fun onSuccess(flag: Boolean) {
                    if (flag) {
                        loadFriendInfo()
                    } else {
                        loadUserProfile()
                    }
                }
            })
        }
    }

    /**
     * postValue lets these callbacks run on any thread. Observers get null both on failure and on
     * no more data, so they cannot tell the two apart.
     */
    fun subscribe(liveData: MutableLiveData<ContactItemBean?>){
        subscribe(object : DataLoadCallback<ContactItemBean?>{
            override fun onDataLoaded(data: ContactItemBean?) {
                liveData.postValue(data)
            }

            override fun onLoadFailed(code: Int, msg: String?, exception: Exception?) {
                liveData.postValue(null)
            }

            override fun onNoMoreData() = liveData.postValue(null)
        })
    }
}
