// Stand-in for the IM SDK's friend entry (im/friends).
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMFriendInfo implements Serializable {
    String userID, remark;
    V2TIMUserFullInfo user;

    public String getUserID() {
        return userID;
    }

    public String getFriendRemark() {
        return remark;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return user;
    }
}
