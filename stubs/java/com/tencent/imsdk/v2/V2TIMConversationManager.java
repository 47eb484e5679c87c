// Stand-in for the IM SDK's conversation manager (im/conversations*).
package com.tencent.imsdk.v2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMManager.getInstance().conversationListeners.remove(listener);
    }

    /** Blocking: every conversation, pinned first, then newest first. */
    public List<V2TIMConversation> getConversationList() throws Exception {
        return V2TIMManager.GSON.fromJson(V2TIMManager.getInstance().post("conversations"),
                new TypeToken<List<V2TIMConversation>>() {}.getType());
    }

    /**
     * The whole list comes in one reply, whereas the SDK pages through conversations with a
     * sequence and a count.
     */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        V2TIMManager.getInstance().call(callback, new TypeToken<List<V2TIMConversation>>() {}.getType(), "conversations");
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager.getInstance().call(callback, "conversations/pin", "conversationID", conversationID, "pinned", String.valueOf(isPinned));
    }

    /** Blocking; also clears the caller's history of it. */
    public void deleteConversation(String conversationID) throws Exception {
        V2TIMManager.getInstance().post("conversations/delete", "conversationID", conversationID);
    }

    /** Also clears the caller's history of it. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.getInstance().call(callback, "conversations/delete", "conversationID", conversationID);
    }

    public void markConversationRead(String conversationID, V2TIMCallback callback) {
        V2TIMManager.getInstance().call(callback, "conversations/read", "conversationID", conversationID);
    }
}
