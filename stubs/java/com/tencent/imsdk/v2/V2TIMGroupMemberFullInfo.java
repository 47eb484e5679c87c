// Stand-in for the IM SDK's group member with role and times.
package com.tencent.imsdk.v2;

import java.util.Map;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    int role;
    long joinTime;
    Map<String, String> customInfo;

    public int getRole() {
        return role;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public Map<String, byte[]> getCustomInfo() {
        return V2TIMGroupInfo.bytes(customInfo);
    }
}
