// Stand-in for TUIKit's chat screen: title bar, @ banner, the conversation's messages (older ones on scrolling up, new ones from the IM poll) and the input that sends.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private static final int PAGE = 20;
    private final TitleBarLayout titleBar;
    private final TextView atInfoLayout;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final List<MessageInfo> messages = new ArrayList<>();
    private ChatInfo chatInfo;
    private boolean loadMore, loading;
    private final IMEventListener imListener = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage message) {
            if (chatInfo != null && (chatInfo.isGroup() ? chatInfo.getId().equals(message.getGroupID())
                    : TextUtils.isEmpty(message.getGroupID()) && chatInfo.getId().equals(message.getUserID()))) {
                add(MessageInfoUtil.createMessageInfo(message));
                markRead();
            }
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context, null);
        atInfoLayout = new TextView(context);
        atInfoLayout.setTextColor(getResources().getColor(R.color.text_element));
        atInfoLayout.setVisibility(GONE);
        messageLayout = new MessageLayout(context, null);
        inputLayout = new InputLayout(context, null);
        addView(titleBar);
        addView(atInfoLayout);
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
        messageLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy < 0 && !view.canScrollVertically(-1)) {
                    loadOlder();
                }
            }
        });
    }

    public void initDefault() {
        titleBar.setOnLeftClickListener(v -> ChatManagerKit.finish(getContext()));
        titleBar.setRightIcon(R.drawable.tuikit_ic_more);
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setTitle(TextUtils.isEmpty(info.getChatName()) ? info.getId() : info.getChatName());
        ChatManagerKit kit = kit();
        kit.currentChatInfo = info;
        kit.currentLayout = this;
        inputLayout.setChat(info.isGroup(), this::sendText);
        TUIKit.addIMEventListener(imListener);
    }

    private ChatManagerKit kit() {
        return chatInfo.isGroup() ? GroupChatManagerKit.getInstance() : C2CChatManagerKit.getInstance();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public boolean isGroup() {
        return chatInfo != null && chatInfo.isGroup();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    /** Whether scrolling to the top loads older messages. */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** (Re)loads the newest messages and marks the conversation read. */
    public void loadMessages() {
        V2TIMManager.getMessageManager().getHistoryMessageList(chatInfo.getConversationID(), PAGE, null, new Loaded() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                messages.clear();
                messages.addAll(convert(list));
                show(true);
                markRead();
            }
        });
    }

    private void loadOlder() {
        if (!loadMore || loading || messages.isEmpty()) {
            return;
        }
        loading = true;
        V2TIMManager.getMessageManager().getHistoryMessageList(chatInfo.getConversationID(), PAGE, messages.get(0).getTimMessage(), new Loaded() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                loading = false;
                loadMore = list.size() >= PAGE;
                messages.addAll(0, convert(list));
                show(false);
            }

            @Override
            public void onError(int code, String desc) {
                loading = false;
            }
        });
    }

    /** For a group: loads it into the group cache and makes it the group chat manager's current chat. */
    public void loadGroupInfo(ChatInfo info) {
        if (!info.isGroup()) {
            return;
        }
        GroupRepository.instance().loadGroupBaseInfo(info.getId(), new IUIKitCallBack<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo group) {
                GroupChatManagerKit.getInstance().currentChatInfo = group;
                if (!TextUtils.isEmpty(group.getChatName())) {
                    titleBar.setTitle(group.getChatName());
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /** Leaves the chat: no more new messages go to this layout. */
    public void exitChat() {
        TUIKit.removeIMEventListener(imListener);
        if (chatInfo != null && kit().currentLayout == this) {
            kit().currentLayout = null;
            kit().currentChatInfo = null;
        }
    }

    /**
     * This stub sends only text messages, with @ mentions in groups, whereas the kit's chat screen
     * also sends images, voice, video and files from its input area.
     */
    private void sendText(String text, List<String> atUserIds) {
        V2TIMMessage message = atUserIds.isEmpty() ? V2TIMManager.getMessageManager().createTextMessage(text)
                : V2TIMManager.getMessageManager().createTextAtMessage(text, atUserIds);
        MessageInfo sending = MessageInfoUtil.createMessageInfo(message);
        messages.add(sending);
        show(true);
        V2TIMManager.getMessageManager().sendMessage(message, chatInfo.isGroup() ? null : chatInfo.getId(),
                chatInfo.isGroup() ? chatInfo.getId() : null, new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        int at = messages.indexOf(sending);
                        messages.remove(sending);
                        if (!contains(sent.getMsgID())) {
                            messages.add(Math.max(at, 0), MessageInfoUtil.createMessageInfo(sent));
                        }
                        show(false);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        sending.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
                        show(false);
                        ToastUtil.toastShortMessage(desc);
                    }
                });
    }

    private void add(MessageInfo info) {
        if (info != null && !contains(info.getId())) {
            messages.add(info);
            show(true);
        }
    }

    private boolean contains(String msgID) {
        for (MessageInfo m : messages) {
            if (msgID != null && msgID.equals(m.getId())) {
                return true;
            }
        }
        return false;
    }

    private List<MessageInfo> convert(List<V2TIMMessage> list) {
        List<MessageInfo> infos = new ArrayList<>();
        for (V2TIMMessage m : list) {
            MessageInfo info = MessageInfoUtil.createMessageInfo(m);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    private void show(boolean toBottom) {
        messageLayout.setData(messages);
        if (toBottom) {
            messageLayout.scrollToPosition(messages.size());
        }
    }

    private void markRead() {
        V2TIMManager.getConversationManager().markConversationRead(chatInfo.getConversationID(), null);
    }

    private abstract static class Loaded implements V2TIMValueCallback<List<V2TIMMessage>> {
        @Override
        public void onError(int code, String desc) {
        }
    }
}
