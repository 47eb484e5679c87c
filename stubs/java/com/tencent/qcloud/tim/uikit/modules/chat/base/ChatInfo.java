// Stand-in for TUIKit's chat description: the peer or group id, its type and title.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.List;

public class ChatInfo implements Serializable {
    private String id;
    private int type;
    private String chatName;
    private String conversationID;
    private boolean isFriend;
    private List<V2TIMGroupAtInfo> atInfoList;

    /** type: V2TIMConversation.V2TIM_C2C or V2TIM_GROUP. */
    public ChatInfo(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public ChatInfo(String id, boolean isGroup) {
        this(id, isGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isGroup() {
        return type == V2TIMConversation.V2TIM_GROUP;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /** "c2c_<id>" or "group_<id>" unless one was set. */
    public String getConversationID() {
        return conversationID != null ? conversationID : (isGroup() ? "group_" : "c2c_") + id;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }

    public void setAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        this.atInfoList = atInfoList;
    }
}
