// Stand-in for the IM SDK's message (im/messages Message): a text or a custom element.
package com.tencent.imsdk.v2;

import java.io.Serializable;
import java.util.List;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    String msgID, sender, nickName, faceUrl, userID, groupID, text, data, description;
    long seq, timestamp;
    int elemType, status;
    String offlinePushTitle, offlinePushDesc;
    transient List<String> atUserList;

    static V2TIMMessage createText(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMElem.V2TIM_ELEM_TYPE_TEXT;
        m.text = text;
        m.sender = V2TIMManager.getInstance().getLoginUser();
        m.timestamp = System.currentTimeMillis() / 1000;
        m.status = V2TIM_MSG_STATUS_SENDING;
        return m;
    }

    public String getMsgID() {
        return msgID;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The one-to-one peer, empty in a group. */
    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public int getStatus() {
        return status;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return elemType == V2TIMElem.V2TIM_ELEM_TYPE_TEXT ? new V2TIMTextElem(text) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return elemType == V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM ? new V2TIMCustomElem(data, description) : null;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        if (offlinePushTitle == null && offlinePushDesc == null) {
            return null;
        }
        V2TIMOfflinePushInfo info = new V2TIMOfflinePushInfo();
        info.setTitle(offlinePushTitle);
        info.setDesc(offlinePushDesc);
        return info;
    }
}
