// Stand-in for the IM SDK's user profile (im/users User).
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class V2TIMUserFullInfo implements Serializable {
    String userID, nickName, faceUrl, selfSignature;
    Map<String, String> customInfo;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getSelfSignature() {
        return selfSignature;
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return V2TIMGroupInfo.bytes(customInfo);
    }
}
