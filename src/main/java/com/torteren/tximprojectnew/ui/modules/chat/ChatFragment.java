/*
 * Runs one conversation screen. It builds the ChatLayout from the ChatInfo in its arguments, wires
 * the title bar, input and message-click listeners, and shows an at-mention banner. Clicks on
 * custom messages branch on the message type string: some open transfer details or profiles,
 * others start a packet flow. That flow may ask the server for state, show the open dialog, claim
 * the packet, then open its detail screen. The per-message custom int is shared state across the
 * flow: 0 is unopened; 1 is set after a claim or a server state of 2 or 3; 2 marks expiry and
 * makes the dialog show its time-out view.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.CustomAPI;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.chat.custom.CustomMessageHelper;

import java.util.List;

/**
 * 聊天窗口，显示消息列表{@link MessageLayout}和输入框{@link InputLayout}
 */
public class ChatFragment extends BaseFragment implements MessageLayout.OnItemClickListener {
    public View rootView;
    public ChatLayout chatLayout;
    /**
     * Read once in onCreate from "extra_chat_info"; initView, the listeners, packet claims and the
     * at banner all depend on it.
     */
    public ChatInfo chatInfo;
    /**
     * Holds the most recently built packet dialog; each showPacketDialog call replaces it, and the
     * dialog's buttons dismiss through this field.
     */
    public Dialog packetDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // If arguments are missing, chatInfo stays null.
        chatInfo = (ChatInfo) arguments.getSerializable("extra_chat_info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // initView must run before the helper is created, because setupChatLayout below uses the
        // chatLayout that initView assigns.
        initView();

        CustomMessageHelper helper = new CustomMessageHelper(getHostActivity());
        helper.setActionListener(new CustomMessageHelper.CustomActionListener() {
            @Override
            public void onNameCardClick() {
                SendNameCardActivity.start(getHostActivity(), chatInfo);
            }

            @Override
            public void onRedPackClick() {
                // Passes the layout's current chat id and type with no preset receiver; the last
                // flag is false here and true for the exclusive entry below.
                SendRedPackActivity.startWithoutReceiver(getHostActivity(), chatLayout.getChatInfo().getId(), chatLayout.getChatInfo().getType(), false);
            }

            @Override
            public void onTransferClick() {
                TransferCashActivity.start(getHostActivity(), chatInfo);
            }

            @Override
            public void onExclusivePackClick() {
                SendRedPackActivity.startWithoutReceiver(getHostActivity(), chatLayout.getChatInfo().getId(), chatLayout.getChatInfo().getType(), true);
            }
        });

        helper.setupChatLayout(chatLayout);

        return rootView;
    }

    private void initView() {
        // 从布局文件中获取聊天面板组件
        chatLayout = rootView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        chatLayout.initDefault();
        // 传入id对应的单聊数据
        chatLayout.setChatInfo(chatInfo);
        // 设置事件监听
        initListeners();
        // The at banner is computed only once, from the ChatInfo's at-info list, when the view is
        // built.
        updateAtInfoLayout();
    }

    private void initListeners() {

        TitleBarLayout titleBarLayout = chatLayout.getTitleBar();
        // The title bar opens the profile in one-to-one chats, group management for a group's owner and admins.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
            titleBarLayout.setOnRightClickListener(v -> {

                // Clicks are ignored while the host is finishing; profile type 1 is the same value
                // onUserIconClick uses for senders outside a group.
                if (isFinishing()) {
                    return;
                }

                ProfileActivity.start(getHostActivity(), chatInfo, 1);
            });
        } else {
            titleBarLayout.setOnRightClickListener(v -> {
                // Group info is looked up from GroupRepository at click time, so a tap before the
                // info is cached does nothing.
                GroupInfo groupInfo = GroupRepository.instance().getGroupInfo(chatInfo.getId());
                if (groupInfo != null && !groupInfo.isNormal()) {
                    GroupManagementActivity.start(getHostActivity(), groupInfo);
                }
            });
        }

        chatLayout.getMessageLayout().setOnItemClickListener(this);
        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }
            @Override
            public void onStartGroupMemberSelectActivity() {
                GroupInfo info = new GroupInfo(getChatInfo(ChatFragment.this).getId());
                info.setChatName(getChatInfo(ChatFragment.this).getChatName());
                // Started from the host activity, so the result with request code 33 arrives at
                // ChatActivity, which forwards it to onActivityResult below.
                MemberSelectActivity.startForResult(getHostActivity(), info);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null){
            return;
        }

        // 33 is the request code MemberSelectActivity.startForResult uses; the two extras are the
        // picked member's name card and id as that activity sets them.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK){
            String atUserId = data.getStringExtra("user_id_select");
            String atAlias = data.getStringExtra("user_namecard_select");
            // Passes false as the last flag, whereas insertAtMemberInput passes true for the same
            // call.
            chatLayout.getInputLayout().updateInputText(atAlias, atUserId, false);
        }
    }



    @Override
    public void onDestroy() {
        // chatLayout is null if the view was never created.
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to the screen reloads group info and messages each
        // time.
        super.onResume();
        // 开启加载消息
        chatLayout.setLoadMore(true);
        // 获取群信息
        chatLayout.loadGroupInfo(chatInfo);
        //加载消息
        chatLayout.loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing once the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
        chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        // The user's own avatar and clicks made while finishing are ignored.
        if (messageInfo != null && !messageInfo.isSelf() && !isFinishing()) {
            ContactItemBean itemBean = new ContactItemBean(messageInfo.getFromUser());
            int profileType = 1;

            // A group sender opens profile type 5 with the group ID attached to the contact; other
            // senders keep type 1.
            if (messageInfo.isGroup()){
                profileType = 5;
                V2TIMMessage msg = messageInfo.getTimMessage();
                if (msg != null){
                    itemBean.setGroupTXCode(msg.getGroupID());
                }
            }

            ProfileActivity.start(getHostActivity(), itemBean, profileType);
        }
    }

    @Override
    public boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
        // A long press acts only on other people's avatars in group chats, and it always reports
        // the event as consumed.
        if (chatInfo != null && chatInfo.isGroup() && messageInfo != null && !messageInfo.isSelf()) {
            showUserIconDialog(messageInfo);
        }
        return true;
    }

    @Override
    public void onMessageOnClick(View view, int position, MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }

        CustomMessageBean customMessageBean = messageInfo.getCustomMessage();

        // Types "1" and "8" take the unopened/opened packet branch; types "2" and "7" below only
        // choose between the expired dialog and the details screen.
        boolean isRedPacket = "1".equals(customMessageBean.getMsgType()) || "8".equals(customMessageBean.getMsgType());
        TUIKitLog.i(TAG, "onMessageOnClick, isGroup:" + messageInfo.isGroup() + "===" + messageInfo.getExtra());

        // A dateTime of 0 or less never expires. Otherwise, for example, a dateTime of 1000 and a
        // current time of 2000 count as expired.
        boolean isExpired =customMessageBean.getDateTime() > 0 && System.currentTimeMillis() > customMessageBean.getDateTime();

        if (isRedPacket) {
            // Expiry overrides the opened state: the custom int becomes 2, so showPacketDialog
            // shows the time-out group instead of the open button.
            if (isExpired){
                messageInfo.setCustomInt(2);
                showPacketDialog(customMessageBean, messageInfo);
            } else if (messageInfo.getCustomInt() == 0){
                // 未拆开红包，检查是否领完、过期
                String txCode = AccountManager.instance().getTXCode();
                // A type "8" packet addressed to someone other than the current TX code skips the
                // server and shows details directly. The addressee, and every type "1" packet, ask
                // the server first.
                if ("8".equals(customMessageBean.getMsgType()) && !TextUtils.equals(txCode, customMessageBean.getReceiverTxCode())) {
                    openRedPackDetailFor(customMessageBean, messageInfo);
                } else
                    checkPacketState(customMessageBean, position, messageInfo);
            } else {
                // Any non-zero custom int that expiry did not catch opens the details screen
                // directly.
                openRedPackDetailFor(customMessageBean, messageInfo);
            }
        } else if ("6".equals(customMessageBean.getMsgType())){
            // 转账
            if (isFinishing()) {
                return;
            }

            TransferInfoActivity.start(getHostActivity(), customMessageBean);

        } else if ("2".equals(customMessageBean.getMsgType()) || "7".equals(customMessageBean.getMsgType())){
            if (isExpired){
                messageInfo.setCustomInt(2);

                showPacketDialog(customMessageBean, messageInfo);
            } else {
                openRedPackDetailFor(customMessageBean, messageInfo);
            }
        } else if ("31".equals(customMessageBean.getMsgType()) || "32".equals(customMessageBean.getMsgType())){
            // Types "31" and "32" open profile type 1 for the TX code carried inside the message,
            // not for the sender.
            ChatInfo chatInfo1 = new ChatInfo(customMessageBean.getTXCode(), false);
            ProfileActivity.start(getHostActivity(), chatInfo1, 1);
        }

    }

    private void openRedPackDetailFor(CustomMessageBean customMessageBean, MessageInfo messageInfo){
        if (isFinishing()) {
            return;
        }

        // The detail type is 3 for type "8" messages whatever the chat is; otherwise it is 2 in a
        // group and 1 one-to-one.
        int type = "8".equals(customMessageBean.getMsgType()) ? 3 : (messageInfo.isGroup() ? 2 : 1);
        RedPackDetailActivity.launch(getHostActivity(), customMessageBean.getId(), type, messageInfo.getFromUser());
    }

    private void checkPacketState(CustomMessageBean customMessageBean, int position, MessageInfo messageInfo){

        // This showLoading is matched by hideLoading in both callbacks.
        showLoading();
        CustomAPI.getPacketState(customMessageBean, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                int count = 0;
                try {
                    // A failed parse leaves count at 0, which opens nothing but still refreshes
                    // the row.
                    count = StringUtil.parseInt(stringResult.data);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // A server failure or a negative count stops here; the server message is toasted
                // only when it is non-empty.
                if (!stringResult.isSuccess() || count < 0){
                    if (!TextUtils.isEmpty(stringResult.msg)){
                        ToastUtil.toastLongMessage(stringResult.msg);
                    }
                    return;
                }

                // State 1 shows the open dialog. States 2 and 3 mark the message opened (custom
                // int 1) and open details; state 3 also requires the host not to be finishing. Any
                // other count, such as 0 or 4, only refreshes the row.
                if (count == 1){
                    showPacketDialog(customMessageBean, messageInfo);
                } else if (count == 2 || (count == 3 && !isActivityFinishing(ChatFragment.this))){
                    messageInfo.setCustomInt(1);
                    openRedPackDetail(ChatFragment.this, customMessageBean, messageInfo);
                }

                // 刷新消息
                try{
                    // Redraws the clicked row so its bubble reflects the new custom int;
                    // exceptions here are caught and only printed.
                    RecyclerView.Adapter adapter = getChatLayout(ChatFragment.this).getMessageLayout().getAdapter();
                    if (adapter != null){
                        adapter.notifyItemChanged(position);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    private void showPacketDialog(CustomMessageBean customMessageBean, MessageInfo messageInfo){
        // Without a host activity there is nothing to attach the dialog to.
        if (getHostActivity() == null) {
            return;
        }

        boolean isExclusive = "8".equals(customMessageBean.getMsgType());

        packetDialog = new Dialog(getHostActivity(), R.style.MyDialog);
        Window window = packetDialog.getWindow();
        View view = window.getDecorView();
        // Zero decor padding together with MATCH_PARENT width and height makes the dialog cover
        // the whole screen.
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.RIGHT);
        window.setAttributes(lp);
        packetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Type "8" uses the exclusive layout, which also has a receiver line that is filled in
        // below.
        packetDialog.setContentView(isExclusive ? R.layout.popup_exclusive_pack : R.layout.popup_receive_pack);
        SimpleDraweeView ivAvatar = packetDialog.findViewById(R.id.pack_sender_avatar);
        TextView tvSender = packetDialog.findViewById(R.id.pack_tv_sender);
        TextView tvTitle = packetDialog.findViewById(R.id.pack_tv_title);
        ImageView ivOpen = packetDialog.findViewById(R.id.pack_iv_open);
        Group groupInfo = packetDialog.findViewById(R.id.pack_info_group);
        Group groupTimeOut = packetDialog.findViewById(R.id.pack_time_out_group);

        ivAvatar.setImageURI(customMessageBean.getAvatarUrl());
        if (isExclusive){
            // 专属红包，先显示发送人，再显示领取人
            tvSender.setText(messageInfo.getAliasOrName());
            TextView tvReceiver = packetDialog.findViewById(R.id.pack_tv_receiver);
            tvReceiver.setText(getString(R.string.red_pack_receiver, customMessageBean.getReceiverName()));
        } else {
            tvSender.setText(getString(R.string.red_pack_sender, messageInfo.getAliasOrName()));
        }

        tvTitle.setText(customMessageBean.getName());

        // Custom int 2, set only by the expiry branches, hides the open group and leaves the open
        // button without a listener, so an expired packet can only be closed.
        if (messageInfo.getCustomInt() == 2){
            groupInfo.setVisibility(View.GONE);
            groupTimeOut.setVisibility(View.VISIBLE);
        } else {
            groupInfo.setVisibility(View.VISIBLE);
            groupTimeOut.setVisibility(View.GONE);

            ivOpen.setOnClickListener(
                v -> {
                    // The dialog closes before the claim request starts; on success the claim
                    // opens the details screen rather than reusing this dialog.
                    packetDialog.dismiss();

                    // 抢红包
                    receivePacket(customMessageBean, messageInfo);
                }
            );
        }


        View ivClose = packetDialog.findViewById(R.id.pack_iv_close);
        ivClose.setOnClickListener( v -> {
            packetDialog.dismiss();
        });
        packetDialog.show();

    }

    // 打开红包详情
    public static void openRedPackDetail(ChatFragment fragment, CustomMessageBean customMessageBean, MessageInfo messageInfo){
        fragment.openRedPackDetailFor(customMessageBean, messageInfo);
    }

    /**
     * These static wrappers let the anonymous callbacks in checkPacketState and receivePacket
     * reach instance members through ChatFragment.this. isFragmentFinishing and
     * isActivityFinishing both return the same isFinishing result.
     */
    public static boolean isFragmentFinishing(ChatFragment fragment) {
        return fragment.isFinishing();
    }

    public static boolean isActivityFinishing(ChatFragment fragment){
        return fragment.isFinishing();
    }

    public static ChatInfo getChatInfo(ChatFragment fragment) {
        return fragment.chatInfo;
    }

    public static ChatLayout getChatLayout(ChatFragment fragment) {
        return fragment.chatLayout;
    }

    public static void openPacketDialog(ChatFragment fragment, CustomMessageBean customMessageBean, MessageInfo messageInfo) {
        fragment.showPacketDialog(customMessageBean, messageInfo);
    }

    private void receivePacket(CustomMessageBean customMessageBean, MessageInfo messageInfo){
        showLoading();
        SimpleCallBack<StringResult> callBack = new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.red_pack_msg_receive_failed);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                // The server message is toasted on success and on rejection alike. Only a
                // successful result marks the message opened and opens its details.
                ToastUtil.toastLongMessage(stringResult.msg);
                if (!stringResult.isSuccess()){
                    return;
                }

                if (!isFragmentFinishing(ChatFragment.this)){
                    messageInfo.setCustomInt(1);
                    openRedPackDetail(ChatFragment.this, customMessageBean, messageInfo);
                }

            }
        };

        // The endpoint depends on the chat's type, not the message's. In a group chat, type "8"
        // claims by id only and other types add the receiver id. One-to-one chats always use the
        // plain claim.
        if (chatInfo.isGroup()){
            if ("8".equals(customMessageBean.getMsgType())) {
                CustomAPI.receiveExclusivePacket(customMessageBean.getId(), callBack);
            } else {
                CustomAPI.receiveGroupPacket(customMessageBean.getId(), customMessageBean.getReceiverId(), callBack);
            }
        } else {
            CustomAPI.receivePacket(customMessageBean.getId(), customMessageBean.getReceiverId(), callBack);
        }
    }

    private void showUserIconDialog(MessageInfo info) {
        // Only reached from onUserIconLongClick, so the message comes from another member of a
        // group chat.
        Dialog userIconDialog = new Dialog(getHostActivity(), R.style.MyDialog);
        userIconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userIconDialog.setContentView(R.layout.dialog_user_icon);
        Window win = userIconDialog.getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btAt = userIconDialog.findViewById(R.id.btAt);
        TextView btDeleteMember = userIconDialog.findViewById(R.id.btDeleteMember);
        TextView btDirection = userIconDialog.findViewById(R.id.btDirectionPacket);
        TextView btCancel = userIconDialog.findViewById(R.id.btCancel);

        // The remove button is shown only when the cached group info says the current user owns
        // the group; for a message that is not a group message, the layout's default visibility
        // stays.
        if (info.isGroup()){
            GroupInfo groupInfo = GroupRepository.instance().getGroupInfo(chatInfo.getId());
            if (groupInfo != null && groupInfo.isOwner()){
                // 显示
                btDeleteMember.setVisibility(View.VISIBLE);
            } else {
                btDeleteMember.setVisibility(View.GONE);
            }
        }

        btAt.setText("@" + info.getAliasOrName());
        btCancel.setOnClickListener(view -> {
            userIconDialog.dismiss();
        });
        btAt.setOnClickListener(view -> {
            insertAtMemberInput(info);
            userIconDialog.dismiss();
        });

        btDeleteMember.setOnClickListener(view -> {
            // Group info is fetched again at click time and its id is used; the button is only
            // visible when that lookup succeeded while the dialog was being built.
            deleteGroupMember(GroupRepository.instance().getGroupInfo(chatInfo.getId()).getId(), info.getFromUser());
            userIconDialog.dismiss();
        });

        btDirection.setOnClickListener(view -> {
            // Opens the packet screen with this member preset as receiver, unlike the
            // startWithoutReceiver entries in the action menu.
            SendRedPackActivity.start(getHostActivity(), chatLayout.getChatInfo().getId(), chatLayout.getChatInfo().getType(), info.getFromUser(), info.getAliasOrName(), true);
            userIconDialog.dismiss();
        });
        userIconDialog.show();
    }

    /**
     * 删除群成员
     */
    private void deleteGroupMember(String groupId, String userId) {
        // Every path toasts and hides loading: fixed texts for transport failure and for success,
        // and the server message when the server rejects the request.
        showLoading();
        GroupAPI.deleteMemberByTimChannel(groupId, userId, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);

                ToastUtil.toastShortMessage("删除成员失败");
                hideLoading();
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);

                if (stringResult.isSuccess()){
                    ToastUtil.toastShortMessage("删除成员成功");
                    hideLoading();
                } else {
                    ToastUtil.toastShortMessage(stringResult.msg);
                    hideLoading();
                }
            }
        });
    }

    /**
     * 插入@内容
     */
    private void insertAtMemberInput(MessageInfo messageInfo) {
        // Repeats the long-press guard, so nothing happens for the user's own messages or outside
        // group chats.
        if (chatInfo != null && chatInfo.isGroup() && messageInfo != null && !messageInfo.isSelf()) {
            String userId = messageInfo.getFromUser();
            String displayName = messageInfo.getAliasOrName();
            // The mention is built from the sender's id and alias-or-name, then the soft keyboard
            // is raised so typing can continue.
            chatLayout.getInputLayout().updateInputText(displayName, userId, true);
            // Stops the message layout's parents from intercepting touch events while the input
            // takes focus.
            chatLayout.getMessageLayout().requestDisallowInterceptTouchEvent(true);
            chatLayout.getInputLayout().showSoftInput();
        }
    }

    /**
     * Folds the list into 0 to 3: 1 is at-me, 2 is at-all, 3 is both. For example, [AT_ALL, AT_ME]
     * or a single AT_ALL_AT_ME gives 3. A null or empty list, or one holding only other types,
     * gives 0.
     */
    private int computeAtType(List<V2TIMGroupAtInfo> list){
        int result = 0;
        if (list == null || list.isEmpty()){
            return result;
        }
        boolean hasAtAll = false;
        boolean hasAtMe = false;
        for (V2TIMGroupAtInfo info : list){
            if (info.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ME){
                hasAtMe = true;
            } else if (info.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME){
                hasAtAll = true;
                hasAtMe = true;
            } else if (info.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL){
                hasAtAll = true;
            }
        }

        if (hasAtAll && hasAtMe){
            result = 3;
        } else if (hasAtAll){
            result = 2;
        } else if (hasAtMe){
            result = 1;
        }
        return result;
    }

    private void updateAtInfoLayout(){
        int atType = computeAtType(chatInfo.getAtInfoList());
        // Each non-zero type shows the banner with its own string; 0 hides the banner.
        switch (atType){
            case 1:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_me));
                break;
            case 2:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all));
                break;
            case 3:
                chatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                chatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all_me));
                break;
            default:
                chatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

}
