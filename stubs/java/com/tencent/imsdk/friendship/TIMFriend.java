// Stand-in for the old IM SDK friend entry.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.v2.V2TIMFriendInfo;

public class TIMFriend {
    private final V2TIMFriendInfo info;

    public TIMFriend(V2TIMFriendInfo info) {
        this.info = info;
    }

    public String getRemark() {
        return info.getFriendRemark();
    }
}
