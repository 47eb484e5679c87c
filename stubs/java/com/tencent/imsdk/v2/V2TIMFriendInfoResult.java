// Stand-in for the IM SDK's friend query result.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    final V2TIMFriendInfo friendInfo;

    V2TIMFriendInfoResult(V2TIMFriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    /**
     * Always 0, unlike the SDK's per-item result code.
     */
    public int getResultCode() {
        return 0;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }
}
