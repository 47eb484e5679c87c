/*
 * Shows a profile screen for a user, group member or applicant, fetches the data it needs over the
 * network, and then puts one profile fragment into a container. initData reads one of three
 * payload types from the intent and starts a loader. Each loader writes contactItem, or leaves it
 * as it was on failure, and then calls showProfileFragment, which picks the fragment from the from
 * code and whether the contact is a friend. The activity is the fragment's OnActionsListener, so
 * actions such as handling an application, deleting a friend, editing a remark, starting a chat,
 * reporting or opening moments come back here. A loading indicator is shown before each request
 * and hidden in its callbacks or by showProfileFragment.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.discovery.MomentsActivity;
import com.torteren.tximprojectnew.ui.modules.menu.FriendSendApplyActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.ApplyAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.FriendAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ApplicationFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.ProfileFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberProfileFragment;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.Serializable;

public class ProfileActivity extends BaseActivity implements OnActionsListener {

    /**
     * Set only when the intent payload is a ChatInfo, and onStartConversation reuses it instead of
     * building a new one.
     */
    public ChatInfo chatInfo;
    /**
     * Set only when the payload is ApplyData, and read by the from == 2 branch of
     * showProfileFragment, which returns without a fragment when this is null.
     */
    public ApplyData applyData;
    /**
     * The contact being shown. It starts as the intent payload or stays null, each successful load
     * replaces it, and showProfileFragment reads it to choose and fill the fragment.
     */
    public ContactItemBean contactItem;
    /**
     * Origin code from the intent, defaulting to 0. Value 5 makes loaders copy the group code from
     * the previous contactItem, and values 5 and 2 select their own fragment rules in
     * showProfileFragment.
     */
    public int from;

    /**
     * Receives results from UserProfileSource. The observer in initData turns each value into
     * contactItem and a fragment refresh, and a null value only shows a network error toast.
     */
    public final MutableLiveData<ContactItemBean> contactLiveData = new MutableLiveData<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    @Override
    public int statusBarType() {
        return 0;
    }

    /**
     * @param context 启动用的上下文
     * @param content ChatInfo、ContactItemBean 或 ApplyData
     * @param from 来源
     */
    public static void start(Context context, Serializable content, int from) {
        // A payload that is none of ChatInfo, ContactItemBean or ApplyData matches no branch in
        // initData, so nothing is loaded and no fragment is shown.
        Intent starter = new Intent(context, ProfileActivity.class);
        starter.putExtra("content", content);
        starter.putExtra("from", from);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        Serializable content = getIntent().getSerializableExtra("content");
        from = getIntent().getIntExtra("from", 0);

        // When from is 5, the group code held by the current contactItem is copied onto the newly
        // fetched contact, so it survives the replacement.
        contactLiveData.observe(this, contact -> {
            if (contact != null) {
                if (contactItem != null && from == 5) {
                    contact.setGroupTXCode(contactItem.getGroupTXCode());
                }
                contactItem = contact;
            } else {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
            // Called even after a null result, so the fragment is built from whatever contactItem
            // already holds, or not at all if that is null.
            showProfileFragment();
        });

        if (content instanceof ChatInfo) {
            chatInfo = (ChatInfo) content;
            loadUserProfile(chatInfo.getId(), chatInfo.isFriend());
        } else if (content instanceof ContactItemBean) {
            contactItem = (ContactItemBean) content;
            if (contactItem.isGroup()) {
                // Group items are not profile-loaded; only their friend flag is asked for, keyed
                // by the local id.
                checkGroupFriendState(contactItem.getLocalId());
            } else {
                loadUserProfile(contactItem.getId(), contactItem.isFriend());
            }
        } else if (content instanceof ApplyData) {
            applyData = (ApplyData) content;
            if (applyData.isGroup()) {
                // Group applications are converted locally without a request, so the fragment can
                // be shown at once.
                contactItem = LocalizeHelper.convertApplyData(applyData);
                showProfileFragment();
            } else {
                // User applications fetch the applicant's info by user id, which replaces
                // contactItem.
                loadFriendInfo(applyData.getUserId());
            }
        }
    }

    @Override
    public void onDealApply(ApplyData applyData, boolean agree) {
        // Each deal method hides this indicator in both of its callbacks.
        showLoading();
        if (applyData.isGroup()) {
            // Group application types 1 and 2 go to separate endpoints.
            if (applyData.getType() == 1) {
                dealGroupApply(applyData.getId(), agree);
            } else if (applyData.getType() == 2) {
                dealGroupInvitedApply(applyData.getId(), agree);
            }
        } else {
            dealFriendApply(applyData.getId(), agree);
        }

    }

    @Override
    public void onSendButtonClick(ContactItemBean contactItemBean) {
        // Passes the local id, "2" for groups or "1" for users, and the id.
        FriendSendApplyActivity.start(
                this, contactItemBean.getLocalId(),
                contactItemBean.isGroup() ? "2" : "1",
                contactItemBean.getId()
        );
    }

    @Override
    public void onDeleteFriend(ContactItemBean contactItemBean) {
        showLoading();

        // The server delete is keyed by the local id, while the conversation removed on success is
        // keyed by getId.
        FriendAPI.deleteFriend(contactItemBean.getLocalId(), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                hideLoading();
                ToastUtil.toastShortMessage(data.msg);

                ConversationManagerKit.getInstance().deleteConversation(contactItemBean.getId(), false);

                // After finishing this screen, the chat screen is also forced to exit so it does
                // not stay open on the deleted friend.
                ProfileActivity.this.finish();
                // 强制关闭聊天界面
                C2CChatManagerKit.getInstance().onForceExit();
            }
        });
    }

    @Override
    public void onStartConversation(ContactItemBean contactItemBean) {
        // Reuses the ChatInfo from the intent when there was one; otherwise builds one from the
        // item.
        ChatInfo info = chatInfo == null ? buildChatInfo(contactItemBean) : chatInfo;
        ChatActivity.start(this, info);
    }

    @Override
    public void onUpdateFriendRemark(String friendId, String remark) {
        // 修改好友备注
        FriendAPI.modifyRemark(friendId, remark, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                // Event 1027 carries the outcome: false on a request error, and the server's
                // success flag on a reply.
                MessageEventHelper.sendEvent(
                        1027,
                        false
                );
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                MessageEventHelper.sendEvent(
                        1027,
                        data.isSuccess()
                );
                ToastUtil.toastLongMessage(data.msg);
            }
        });
    }

    @Override
    public void onReport(ContactItemBean contactItemBean) {
        // Group targets are passed as 2 and user targets as 1.
        ReportReasonsActivity.start(this, contactItem.getLocalId(), contactItem.isGroup() ? 2 : 1);
    }

    @Override
    public void onStartMoments(ContactItemBean contactItemBean) {
        MomentsActivity.start(this, contactItemBean.getLocalId());
    }

    /**
     * Groups are named by nickname and users by alias or name, and the group flag also goes into
     * the ChatInfo.
     */
    private ChatInfo buildChatInfo(ContactItemBean contactItemBean) {
        ChatInfo info = new ChatInfo(
                contactItemBean.getId(),
                contactItemBean.isGroup()
        );
        if (contactItemBean.isGroup()) {
            info.setChatName(contactItemBean.getNickname());
        } else {
            info.setChatName(contactItemBean.getAliasOrName());
        }
        return info;
    }

    /**
     * The three deal methods share one pattern: hide loading, toast the server message, and finish
     * only when the server reports success, so the screen stays open after a failed decision.
     */
    private void dealFriendApply(String id, boolean agree) {
        ApplyAPI.dealFriendApply(id, agree, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                // TODO 处理失败
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                hideLoading();

                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    // 直接关闭
                    finish();
                }
            }
        });
    }

    private void dealGroupApply(String id, boolean agree) {
        ApplyAPI.dealGroupApply(id, agree, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                // TODO 处理失败
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                hideLoading();

                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    // 直接关闭
                    finish();
                }
            }
        });
    }

    /**
     * Same flow as dealGroupApply, but it calls the endpoint for group invitations.
     */
    public void dealGroupInvitedApply(String id, boolean agree) {
        ApplyAPI.dealGroupInvitedApply(id, agree, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                // TODO 处理失败
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                hideLoading();

                ToastUtil.toastLongMessage(data.msg);
                if (data.isSuccess()) {
                    // 直接关闭
                    finish();
                }
            }
        });
    }

    /**
     * 检查群组状态，结果写入当前对象的好友标记
     */
    private void checkGroupFriendState(String userId) {
        // Both callbacks end in showProfileFragment, which hides this indicator.
        showLoading();
        GroupAPI.checkGroupState(userId, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                showProfileFragment();
            }

            @Override
            public void onSuccessImpl(StringResult data) {
                super.onSuccessImpl(data);
                // Only the string "1" counts as a friend; any other value, including null, marks
                // the item as not a friend.
                boolean isFriend = "1".equals(data.data);
                // 设置通讯录里的对象是否是好友
                contactItem.setFriend(isFriend);
                showProfileFragment();
            }
        });
    }

    /**
     * 加载用户资料
     */
    private void loadUserProfile(String userId, boolean isFriend) {
        // An empty id returns before any loading or fragment, so the container stays empty.
        if (TextUtils.isEmpty(userId)) return;

        showLoading();

        // The result arrives through contactLiveData and its observer in initData, not through a
        // callback here.
        new UserProfileSource(userId, isFriend).subscribe(contactLiveData);
    }

    /**
     * 加载好友资料信息
     * @param friendId 好友ID
     */
    private void loadFriendInfo(String friendId) {
        // An empty id returns without loading or showing a fragment.
        if (TextUtils.isEmpty(friendId)) return;

        showLoading();
        FriendAPI.requestFriendInfo(friendId, new IUIKitCallBack<BaseResult<LocalUserInfo>>() {
            @Override
            public void onSuccess(BaseResult<LocalUserInfo> result) {
                LocalUserInfo user;

                // A reply that is not successful, or that has null data, keeps the previous
                // contactItem and shows the server's message.
                if (result.isSuccess() && (user = result.data) != null) {
                    ContactItemBean contact = LocalizeHelper.convertFriendInfo(user);

                    // Same group-code carry-over as in the LiveData observer, for the from == 5
                    // case.
                    if (contactItem != null && from == 5) {
                        // 传递群标识
                        contact.setGroupTXCode(contactItem.getGroupTXCode());
                    }

                    // 赋值
                    contactItem = contact;
                } else {
                    ToastUtil.toastShortMessage(result.msg);
                }

                // Runs on both success and failure, so the screen always settles on a fragment or
                // on an empty container.
                showProfileFragment();
            }
            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
                showProfileFragment();
            }
        });
    }

    /**
     * For example, from = 2 with a non-friend contact and applyData set gives ApplicationFragment;
     * from = 5 gives FriendProfileFragment for a friend and GroupMemberProfileFragment otherwise;
     * any other from value shows FriendProfileFragment.
     */
    private void showProfileFragment() {
        // Hidden first so that every early return below also clears the indicator.
        hideLoading();

        // A null contactItem counts as not a friend.
        boolean isFriend = contactItem != null && contactItem.isFriend();
        ProfileFragment fragment;

        switch (from) {
            case 5: {
                // 显示群成员资料
                if (contactItem == null) return;
                if (isFriend) {
                    fragment = FriendProfileFragment.newInstance(contactItem);
                } else {
                    fragment = GroupMemberProfileFragment.newInstance(contactItem);
                }
            } break;
            case 2: {
                // isFriend true implies contactItem is non-null, so this branch needs no null
                // check.
                if (isFriend) {
                    // 显示好友资料
                    fragment = FriendProfileFragment.newInstance(contactItem);
                } else {
                    // 显示好友申请
                    if (applyData == null) return;
                    fragment = ApplicationFragment.newInstance(applyData);
                }
            } break;
            default: {
                if (contactItem == null) return;
                fragment = FriendProfileFragment.newInstance(contactItem);
            } break;
        }

        // Routes every fragment action back to this activity's OnActionsListener methods.
        fragment.setOnActionsListener(this);

        // Callers include network callbacks that can run after the activity's state is saved,
        // where a plain commit() would throw IllegalStateException.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

}
