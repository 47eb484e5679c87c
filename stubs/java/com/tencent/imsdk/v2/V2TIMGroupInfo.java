// Stand-in for the IM SDK's group profile (im/groups Group).
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupInfo implements Serializable {
    String groupID, groupType, groupName, faceUrl, notification, introduction, owner;
    int memberCount, role, groupAddOpt;
    long createTime;
    Map<String, String> customInfo;

    static HashMap<String, byte[]> bytes(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        HashMap<String, byte[]> out = new HashMap<>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            out.put(e.getKey(), e.getValue() == null ? new byte[0] : e.getValue().getBytes());
        }
        return out;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNotification() {
        return notification;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The caller's role: 200 member, 300 admin, 400 owner. */
    public int getRole() {
        return role;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }

    public Map<String, byte[]> getCustomInfo() {
        return bytes(customInfo);
    }
}
