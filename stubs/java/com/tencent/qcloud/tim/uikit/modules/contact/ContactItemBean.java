// Stand-in for TUIKit's contact row: an IM user or group with the app's own ids, remark and member data.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;

import java.io.Serializable;

public class ContactItemBean implements Serializable {
    private String id, remark, nickname, avatarurl, signature, localId, localCode, groupTXCode, nameCard;
    private boolean isGroup, isFriend, isSelected;
    private int memberType;
    private long joinTime;

    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    /** Remark, else name card, else nickname, else the id. */
    public String getAliasOrName() {
        for (String name : new String[]{remark, nameCard, nickname}) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return id;
    }

    public String getId() {
        return id;
    }

    public ContactItemBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ContactItemBean setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public ContactItemBean setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public ContactItemBean setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public ContactItemBean setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public String getLocalId() {
        return localId;
    }

    public ContactItemBean setLocalId(String localId) {
        this.localId = localId;
        return this;
    }

    public String getLocalCode() {
        return localCode;
    }

    public ContactItemBean setLocalCode(String localCode) {
        this.localCode = localCode;
        return this;
    }

    public String getGroupTXCode() {
        return groupTXCode;
    }

    public ContactItemBean setGroupTXCode(String groupTXCode) {
        this.groupTXCode = groupTXCode;
        return this;
    }

    public String getNameCard() {
        return nameCard;
    }

    public ContactItemBean setNameCard(String nameCard) {
        this.nameCard = nameCard;
        return this;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public ContactItemBean setGroup(boolean group) {
        isGroup = group;
        return this;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public ContactItemBean setFriend(boolean friend) {
        isFriend = friend;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getMemberType() {
        return memberType;
    }

    public ContactItemBean setMemberType(int memberType) {
        this.memberType = memberType;
        return this;
    }

    public ContactItemBean setJoinTime(long joinTime) {
        this.joinTime = joinTime;
        return this;
    }
}
