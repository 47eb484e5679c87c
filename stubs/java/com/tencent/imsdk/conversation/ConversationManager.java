// Stand-in for the old IM SDK conversation manager: blocking calls (callers run them off the main thread).
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /** Empty when the list can't be had. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        try {
            for (V2TIMConversation c : V2TIMManager.getConversationManager().getConversationList()) {
                boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
                list.add(new TIMConversation(c.getType(), group ? c.getGroupID() : c.getUserID()));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    /** Blocking; false when it failed. */
    public boolean deleteConversation(int type, String peer) {
        try {
            V2TIMManager.getConversationManager().deleteConversation((type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + peer);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
