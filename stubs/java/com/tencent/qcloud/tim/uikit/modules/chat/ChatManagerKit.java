// Stand-in for TUIKit's chat manager base: the chat now on screen.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public abstract class ChatManagerKit {
    ChatInfo currentChatInfo;
    ChatLayout currentLayout;

    /** For a group chat, the GroupInfo once loadGroupInfo has loaded it. */
    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    /** Closes the chat screen now showing. */
    public void onForceExit() {
        if (currentLayout != null) {
            finish(currentLayout.getContext());
        }
    }

    static void finish(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
