// Stand-in for TUIKit's notification filter.
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TUIKitUtils {

    /** The user's own messages (sent from this or another device) notify nobody. */
    public static boolean ignoreNotification(V2TIMMessage message) {
        return message.isSelf();
    }
}
