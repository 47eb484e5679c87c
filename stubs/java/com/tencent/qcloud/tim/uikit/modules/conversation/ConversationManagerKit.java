// Stand-in for TUIKit's conversation manager: the IM conversation list with pin and delete, and the last list for quick lookups.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManagerKit {
    private static final String TAG = "ConversationManagerKit";
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final List<ConversationInfo> conversations = new CopyOnWriteArrayList<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(IUIKitCallBack<List<ConversationInfo>> callBack) {
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                List<ConversationInfo> infos = new ArrayList<>();
                for (V2TIMConversation c : list) {
                    infos.add(new ConversationInfo(c));
                }
                conversations.clear();
                conversations.addAll(infos);
                callBack.onSuccess(infos);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    private ConversationInfo find(String id) {
        for (ConversationInfo info : conversations) {
            if (info.getId() != null && info.getId().equals(id)) {
                return info;
            }
        }
        return null;
    }

    /** From the last loaded list. */
    public boolean isTopConversation(String id) {
        ConversationInfo info = find(id);
        return info != null && info.isTop();
    }

    /** id: a user id, or a group id of a loaded conversation. */
    public void setConversationTop(String id, boolean top) {
        ConversationInfo info = find(id);
        setConversationTop(info != null ? info.getConversationId() : "c2c_" + id, top, null);
        if (info != null) {
            info.setTop(top);
        }
    }

    void setConversationTop(String conversationID, boolean top, IUIKitCallBack<Void> callBack) {
        V2TIMManager.getConversationManager().pinConversation(conversationID, top, result(callBack));
    }

    /** Also clears its history. */
    public void deleteConversation(String id, boolean isGroup) {
        ConversationInfo info = find(id);
        conversations.remove(info);
        deleteConversation((isGroup ? "group_" : "c2c_") + id, null);
    }

    void deleteConversation(String conversationID, IUIKitCallBack<Void> callBack) {
        V2TIMManager.getConversationManager().deleteConversation(conversationID, result(callBack));
    }

    public void destroyConversation() {
        conversations.clear();
    }

    private V2TIMCallback result(IUIKitCallBack<Void> callBack) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(TAG, code, desc);
                }
            }
        };
    }
}
