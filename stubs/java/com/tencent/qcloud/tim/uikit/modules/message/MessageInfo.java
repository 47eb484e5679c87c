// Stand-in for TUIKit's message row: an IM message with its sender, type (the IM element type), text or custom payload and local state.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;

public class MessageInfo {
    private final V2TIMMessage timMessage;
    private final String extra;
    private int status;
    private int customInt;
    private CustomMessageBean customMessage;
    private boolean customParsed;

    MessageInfo(V2TIMMessage timMessage, String extra) {
        this.timMessage = timMessage;
        this.extra = extra;
        this.status = timMessage.getStatus();
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getId() {
        return timMessage.getMsgID();
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public boolean isGroup() {
        return !TextUtils.isEmpty(timMessage.getGroupID());
    }

    /** The IM element type: V2TIMElem.V2TIM_ELEM_TYPE_TEXT or _CUSTOM. */
    public int getMsgType() {
        // TUIKit's MessageInfo returns its own MSG_TYPE_* codes here, not the V2TIMElem element
        // type, so the two sets of values differ.
        return timMessage.getElemType();
    }

    /** Seconds. */
    public long getMsgTime() {
        return timMessage.getTimestamp();
    }

    /** The text, or the custom payload (JSON). */
    public Object getExtra() {
        return extra;
    }

    /** V2TIMMessage.V2TIM_MSG_STATUS_*. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCustomInt() {
        return customInt;
    }

    public void setCustomInt(int customInt) {
        this.customInt = customInt;
    }

    /** The app's custom payload, or null for a text or an unreadable payload. */
    public CustomMessageBean getCustomMessage() {
        if (!customParsed) {
            customParsed = true;
            if (getMsgType() == V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM) {
                try {
                    customMessage = new Gson().fromJson(extra, CustomMessageBean.class);
                } catch (Exception ignored) {
                }
            }
        }
        return customMessage;
    }

    /** The sender's friend remark, else the nickname, else the id. */
    public String getAliasOrName() {
        TIMFriend friend = TIMFriendshipManager.getInstance().queryFriend(getFromUser());
        if (friend != null && !TextUtils.isEmpty(friend.getRemark())) {
            return friend.getRemark();
        }
        return TextUtils.isEmpty(timMessage.getNickName()) ? getFromUser() : timMessage.getNickName();
    }
}
