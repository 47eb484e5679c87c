// Stand-in for TUIKit's conversation row, made from an IM conversation.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class ConversationInfo {
    private final V2TIMConversation conversation;
    private final MessageInfo lastMessage;
    private boolean top;

    public ConversationInfo(V2TIMConversation conversation) {
        this.conversation = conversation;
        this.top = conversation.isPinned();
        this.lastMessage = conversation.getLastMessage() == null ? null : MessageInfoUtil.createMessageInfo(conversation.getLastMessage());
    }

    /** The peer's user id or the group id. */
    public String getId() {
        return isGroup() ? conversation.getGroupID() : conversation.getUserID();
    }

    public String getConversationId() {
        return conversation.getConversationID();
    }

    public boolean isGroup() {
        return conversation.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    public String getTitle() {
        return conversation.getShowName();
    }

    public String getIconUrl() {
        return conversation.getFaceUrl();
    }

    public int getUnRead() {
        return conversation.getUnreadCount();
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return conversation.getGroupAtInfoList();
    }
}
