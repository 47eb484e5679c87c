// Stand-in for TUIKit's entry point: starts the IM stand-in and hands its events to the registered IMEventListeners.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static final List<IMEventListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static boolean sListening;

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // The configs argument goes unused in this stub, unlike TUIKit, whose init keeps the
        // configs for the kit to read later.
        V2TIMManager.getInstance().initSDK(context, sdkAppID, new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                for (IMEventListener l : LISTENERS) {
                    l.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener l : LISTENERS) {
                    l.onUserSigExpired();
                }
            }
        });
        if (sListening) {
            return;
        }
        sListening = true;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (IMEventListener l : LISTENERS) {
                    l.onNewMessage(msg);
                }
            }
        });
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                for (IMEventListener l : LISTENERS) {
                    l.onRefreshConversation(conversationList);
                }
            }
        });
    }

    public static void login(String userID, String userSig, V2TIMValueCallback<Object> callback) {
        V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /** Logs out of the IM service; the listeners stay for the next login. */
    public static void unInit() {
        ConversationManagerKit.getInstance().destroyConversation();
        V2TIMManager.getInstance().logout(null);
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        LISTENERS.remove(listener);
    }
}
