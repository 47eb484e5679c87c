// Stand-in for the IM SDK's friendship check result (im/friends/check).
package com.tencent.imsdk.v2;

public class V2TIMFriendCheckResult {
    int resultType;

    /** 0 no relation, 3 friends both ways. */
    public int getResultType() {
        return resultType;
    }
}
