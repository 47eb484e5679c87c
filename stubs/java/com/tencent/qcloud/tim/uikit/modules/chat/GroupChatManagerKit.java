// Stand-in for TUIKit's group chat manager.
package com.tencent.qcloud.tim.uikit.modules.chat;

public class GroupChatManagerKit extends ChatManagerKit {
    private static final GroupChatManagerKit INSTANCE = new GroupChatManagerKit();

    public static GroupChatManagerKit getInstance() {
        return INSTANCE;
    }
}
