/*
 * Keeps a process-wide, in-memory cache of group profiles and loads group and member data from two
 * sources: the IM SDK for profiles, friend remarks and SDK member pages, and GroupAPI for paged
 * member lists. A load checks the LRU cache first. It goes to the network when the entry is
 * missing, lacks a group id (or a member list, for full loads), or has passed its deadline in
 * mCacheTimestamp. A full load chains the SDK profile request into fillGroupMemberList, which
 * writes the first member page into the same GroupInfo object that was cached. needRefreshCache
 * forces the next load to refetch without dropping the cached object, and every caller reaches the
 * single instance through instance().
 */
package com.tencent.qcloud.tim.uikit.modules.group.manage;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.ListResult;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import app.device.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊缓存仓库
 */
public class GroupRepository {

    /**
     * Lifetime of a cache entry in milliseconds: 10 * 60 * 1000 = 600000, so an entry goes stale
     * ten minutes after cacheGroupInfo stores it.
     */
    public static final long EXPIRATION_TIME = 10 * 60 * 1000;
    public static final String TAG = "GroupRepository";

    public static final int DEFAULT_CACHE_SIZE = 20;

    /**
     * Holds at most 20 GroupInfo objects keyed by group code; putting a 21st evicts the least
     * recently used one, since LruCache counts each entry as size 1 by default.
     */
    public final LruCache<String, GroupInfo> mInfoCache = new LruCache<>(DEFAULT_CACHE_SIZE);
    /**
     * Maps each group code to its expiry deadline in absolute wall-clock milliseconds, not to the
     * time it was cached; only cacheGroupInfo and needRefreshCache write it.
     */
    public final LinkedHashMap<String, Long> mCacheTimestamp = new LinkedHashMap<>();

    /**
     * An entry is stale when it has no deadline or the current time has reached it. For example,
     * caching at 1,000,000 gives a deadline of 1,600,000, so a check at 1,599,999 is fresh and one
     * at 1,600,000 is stale. A deadline of 0 set by needRefreshCache is always stale.
     */
    private boolean isDirty(String txGroupCode) {
        Long aLong = mCacheTimestamp.get(txGroupCode);
        // 缓存过期
        return aLong == null || System.currentTimeMillis() >= aLong;
    }

    /**
     * 缓存群聊信息
     */
    public void cacheGroupInfo(String txGroupAccount, @NonNull GroupInfo groupInfo) {
        // Storing the object and its deadline together keeps isDirty in step with what
        // getGroupInfo returns; caching the same code again replaces both and restarts the
        // ten-minute window.
        mInfoCache.put(txGroupAccount, groupInfo);
        mCacheTimestamp.put(txGroupAccount, System.currentTimeMillis() + EXPIRATION_TIME);
    }

    /**
     * Reads the cache only, with no expiry check and no network, so it can return a stale entry or
     * null.
     */
    public GroupInfo getGroupInfo(String chatId) {
        return mInfoCache.get(chatId);
    }

    /**
     * 加载群聊基础信息
     * <p>
     * 如果缓存中已经包含该群聊信息，则不会再从网络加载
     */
    public void loadGroupBaseInfo(final String txGroupCode, @Nullable final IUIKitCallBack<GroupInfo> callBack) {
        GroupInfo groupInfo = mInfoCache.get(txGroupCode);
        // A cache hit needs a non-empty group id and a deadline not yet reached; anything else
        // falls through to the SDK request below.
        if (!TextUtils.isEmpty(groupInfo != null ? groupInfo.getGroupId() : null)) {
            // 无需重复加载
            if (!isDirty(txGroupCode)) {
                if (callBack != null) {
                    callBack.onSuccess(groupInfo);
                }
                return;
            }
        }
        // The SDK takes a list of ids; a one-element list asks for this group alone, and only the
        // first result is used.
        ArrayList<String> list = new ArrayList<>(1);
        list.add(txGroupCode);
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // Builds a fresh object rather than updating the cached one. If the SDK returns a
                // null or empty list, the bare object still goes to the callback but is not
                // cached, so the next call fetches again.
                GroupInfo groupInfo = new GroupInfo(txGroupCode);
                if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0) {
                    // 转换数据格式
                    LocalizeHelper.convertTIMGroupInfo(groupInfo, v2TIMGroupInfoResults.get(0));
                    // 设置置顶状态
                    groupInfo.setTopChat(ConversationManagerKit.getInstance().isTopConversation(txGroupCode));

                    // 缓存群聊信息
                    cacheGroupInfo(txGroupCode, groupInfo);
                }
                TUIKitLog.i(TAG, "loadGroupBaseInfo succeeded, " + groupInfo);
                if (callBack != null) {
                    callBack.onSuccess(groupInfo);
                }

            }
        });
    }


    /**
     * 加载群聊资料
     */
    public void loadGroupFullInfo(final String txGroupCode, @NonNull final IUIKitCallBack<GroupInfo> callBack) {
        GroupInfo groupInfo = mInfoCache.get(txGroupCode);
        // Unlike loadGroupBaseInfo, a hit here also needs a member list, so an entry cached by a
        // base load alone triggers a full reload; the group id is checked only for null here, not
        // for emptiness.
        if ((groupInfo != null ? groupInfo.getGroupId() : null) != null && groupInfo.getMemberInfos() != null) {
            if (!isDirty(txGroupCode)) {
                callBack.onSuccess(groupInfo);
                return;
            }
        }

        // 加载基础数据
        ArrayList<String> list = new ArrayList<>(1);
        list.add(txGroupCode);
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                callBack.onError(TAG, code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                GroupInfo groupInfo = new GroupInfo(txGroupCode);
                if (v2TIMGroupInfoResults != null && v2TIMGroupInfoResults.size() > 0) {
                    // 转换数据格式
                    LocalizeHelper.convertTIMGroupInfo(groupInfo, v2TIMGroupInfoResults.get(0));
                    // 设置置顶状态
                    groupInfo.setTopChat(ConversationManagerKit.getInstance().isTopConversation(txGroupCode));
                    // 缓存群聊信息
                    cacheGroupInfo(txGroupCode, groupInfo);
                }

                // Members are requested even when the profile lookup returned nothing. The caller
                // gets onError from whichever of the two requests fails, or onSuccess once both
                // succeed.
                fillGroupMemberList(groupInfo, callBack);
            }
        });
    }

    /**
     * Loads only page 1 of the member list with no keyword, keyed by getId() while the bean
     * carries getGroupId(). When groupInfo is the cached object, its member list becomes non-null,
     * which lets later loadGroupFullInfo calls hit the cache.
     */
    private void fillGroupMemberList(GroupInfo groupInfo, IUIKitCallBack<GroupInfo> callBack) {
        // 加载群成员信息
        QueryMemberBean bean = new QueryMemberBean(groupInfo.getGroupId(), 1);
        GroupAPI.getGroupMemberList(groupInfo.getId(), bean, null, new SimpleCallBack<ListResult<LocalMemberInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                callBack.onError(TAG, e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccessImpl(ListResult<LocalMemberInfo> result) {
                super.onSuccessImpl(result);
                List<ContactItemBean> memberInfos;
                // An existing list is reused in place so anyone holding it sees the new page;
                // clear() removes the previous contents first so members are not duplicated.
                if (groupInfo.getMemberInfos() != null) {
                    memberInfos = groupInfo.getMemberInfos();
                    memberInfos.clear();
                } else {
                    memberInfos = new ArrayList<>();
                }
                List<LocalMemberInfo> list = result.data;
                // 转换成视图数据
                if (list != null && !list.isEmpty()) {
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo info : list) {
                        ContactItemBean convert = LocalizeHelper.convertLocalMemberInfo(info);
                        // The login user's own row supplies selfInfo and the name card shown for
                        // them.
                        if (TextUtils.equals(convert.getId(), loginUser)) {
                            groupInfo.setSelfInfo(convert);
                            groupInfo.setNameCard(convert.getAliasOrName());
                        }
                        memberInfos.add(convert);
                    }
                }
                // 获取当前用户的群昵称
                if (groupInfo.getSelfInfo() == null) {
                    Map<String, String> customInfos = result.customInfos;
                    groupInfo.setNameCard(customInfos.get("qunmingpian"));
                }

                // 设置下一页查询位置
                groupInfo.setNextPage(result.next);
                groupInfo.setMemberInfos(memberInfos);

                Logger.debugWithCaller("succeeded, " + memberInfos);
                callBack.onSuccess(groupInfo);

            }
        });
    }

    /**
     * 加载群聊成员信息
     *
     * @param keyword     查询关键字
     */
    public void loadGroupMemberList(String txGroupCode, final QueryMemberBean bean, String keyword, IUIKitCallBack<GroupInfo> callBack) {
        // Fetches one member page for the bean's page and the keyword without touching the cache.
        // It then asks the SDK for friend data so each member can carry the remark the current
        // user gave them.
        GroupAPI.getGroupMemberList(txGroupCode, bean, keyword, new SimpleCallBack<ListResult<LocalMemberInfo>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                callBack.onError(TAG, e.getCode(), e.getMessage());
            }

            @Override
            public void onSuccessImpl(ListResult<LocalMemberInfo> listResult) {
                super.onSuccessImpl(listResult);
                // 更新信息
                GroupInfo groupInfo = new GroupInfo(null);
                // The result is a holder for this page only: no id, the group id from the bean,
                // and the next-page position the caller uses to continue paging.
                groupInfo.setGroupId(bean.groupId);
                // 设置下一页查询位置
                groupInfo.setNextPage(listResult.next);

                // 转换成视图数据
                List<LocalMemberInfo> list = listResult.data;
                final List<ContactItemBean> members = new ArrayList<>();
                final ArrayList<String> userIds = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    String loginUser = TIMManager.getInstance().getLoginUser();
                    for (LocalMemberInfo info : list) {
                        // With skipSelf set, the login user is left out of both lists, so no
                        // remark is looked up for them either.
                        if (bean.skipSelf && TextUtils.equals(info.txCode, loginUser)) {
                            // 是否过滤掉自己
                            continue;
                        }
                        userIds.add(info.txCode);
                        members.add(LocalizeHelper.convertLocalMemberInfo(info));
                    }
                }
                // Remarks are optional: on an SDK error the members are still returned, without
                // remarks, instead of failing the whole call.
                V2TIMManager.getFriendshipManager().getFriendsInfo(userIds, new com.tencent.imsdk.v2.V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        groupInfo.setMemberInfos(members);
                        Logger.debugWithCaller("succeeded, " + groupInfo);
                        callBack.onSuccess(groupInfo);
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                        if (v2TIMFriendInfoResults != null) {
                            // Indexing results by user id lets each member be matched with one
                            // lookup; members who are not friends get no remark.
                            Map<String, V2TIMFriendInfoResult> friendMap = new HashMap<>();
                            for (V2TIMFriendInfoResult result : v2TIMFriendInfoResults) {
                                friendMap.put(result.getFriendInfo().getUserID(), result);
                            }
                            //设置备注
                            try {
                                // An exception while copying remarks stops this loop, so later
                                // members keep no remark, but the list is still delivered below.
                                for (ContactItemBean item : members) {
                                    if (friendMap.get(item.getId()) != null) {
                                        item.setRemark(friendMap.get(item.getId()).getFriendInfo().getFriendRemark());
                                    }
                                }
                            } catch (Exception e) {
                                System.out.println("设置备注");
                            }
                        }
                        groupInfo.setMemberInfos(members);
                        Logger.debugWithCaller("succeeded, " + groupInfo);
                        callBack.onSuccess(groupInfo);
                    }
                });

            }
        });
    }

    /**
     * 加载TIM群成员
     */
    public void loadTIMGroupMembers(String groupId, long nextSeq, V2TIMValueCallback<List<ContactItemBean>> callBack) {
        // Pages members through the SDK instead of GroupAPI, passing filter 0 and the caller's
        // nextSeq. Results are converted but neither cached nor stored on a GroupInfo.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = result.getMemberInfoList();
                List<ContactItemBean> data = new ArrayList<>();
                for (V2TIMGroupMemberFullInfo fullInfo : memberInfoList) {
                    data.add(LocalizeHelper.convertTIMGroupMemberInfo(fullInfo));
                }
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * 控制缓存为脏
     */
    public void needRefreshCache(String txGroupCode) {
        // Only groups already cached are touched. The deadline drops to 0 so isDirty reports
        // stale, while the GroupInfo stays in mInfoCache and getGroupInfo still returns it.
        if (mCacheTimestamp.containsKey(txGroupCode)) {
            mCacheTimestamp.put(txGroupCode, 0L);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when instance() first touches this class, and JVM class
     * initialization makes that creation happen once even across threads.
     */
    public static final class InstanceHolder {
        public static final GroupRepository INSTANCE = new GroupRepository();
    }

    /**
     * Private so that instance() is the only source of the repository and its shared cache.
     */
    private GroupRepository() {
    }

    public static GroupRepository instance() {
        return InstanceHolder.INSTANCE;
    }
}
