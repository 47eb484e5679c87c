// Stand-in for the IM SDK's message manager (im/messages*): the client sends texts; custom messages come from the server.
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().msgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return V2TIMMessage.createText(text);
    }

    /** A text that mentions these users in a group. */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = V2TIMMessage.createText(text);
        message.atUserList = atUserList;
        return message;
    }

    /** Sends to receiver (one-to-one) or groupID; answers with the message as the server stored it. */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager.getInstance().run(() -> {
            try {
                return V2TIMManager.GSON.fromJson(V2TIMManager.getInstance().post("messages/send",
                        "userID", groupID == null ? receiver : null, "groupID", groupID,
                        "elemType", String.valueOf(message.elemType), "text", message.text,
                        "atUserList", message.atUserList == null ? null : String.join(",", message.atUserList)), V2TIMMessage.class);
            } catch (V2TIMManager.Fail e) {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                throw e;
            }
        }, callback);
    }

    /** count messages before lastMsg (or the newest), oldest first. */
    public void getHistoryMessageList(String conversationID, int count, V2TIMMessage lastMsg,
                                      V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.getInstance().call(callback, new TypeToken<List<V2TIMMessage>>() {}.getType(), "messages/history",
                "conversationID", conversationID, "count", String.valueOf(count),
                "beforeSeq", lastMsg == null ? null : String.valueOf(lastMsg.seq));
    }
}
