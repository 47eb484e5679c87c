// Stand-in for the old IM SDK friendship manager: synchronous lookup in the friend list the V2TIM stand-in keeps.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** null when userID is not a friend. */
    public TIMFriend queryFriend(String userID) {
        V2TIMFriendInfo info = V2TIMManager.getFriendshipManager().queryFriend(userID);
        return info == null ? null : new TIMFriend(info);
    }
}
