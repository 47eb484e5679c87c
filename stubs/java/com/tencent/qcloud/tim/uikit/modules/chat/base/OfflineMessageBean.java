// Stand-in for TUIKit's offline push payload: who sent it and the chat type.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class OfflineMessageBean implements Serializable {
    public String sender;
    public int chatType;
}
