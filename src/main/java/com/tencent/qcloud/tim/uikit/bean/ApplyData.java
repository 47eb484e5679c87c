/*
 * Gson-mapped entry of an application list that covers both user and group applications. Each user
 * field accepts either of two JSON keys through alternate names. isGroup, which has no annotation,
 * decides whether toString prints the group fields.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 申请列表实体
 */
public class ApplyData implements Serializable {
    @SerializedName("id")
    public String mId;

    @SerializedName("message")
    public String mMessage;

    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("shenqingdate")
    public String mApplyDate;

    /**
     * Primitive, so it stays 0 when the JSON lacks the key; the same holds for type and
     * beiyaoqingState.
     */
    @SerializedName("state")
    public int mState;

    @SerializedName("type")
    public int type;

    /**
     * Gson reads either key, and when both are present the one parsed last wins. Serializing
     * always writes the first name; e.g. {"userid":"7"} parses to mUserId 7 and is written back as
     * haoyouid.
     */
    @SerializedName(value = "haoyouid", alternate = "userid")
    public String mUserId;

    @SerializedName(value = "haoyoucode", alternate = "usercode")
    public String mUserCode;

    @SerializedName(value = "haoyounicheng", alternate = "nicheng")
    public String mUserName;

    @SerializedName(value = "haoyouphone", alternate = "userphone")
    public String mUserPhone;

    @SerializedName(value = "haoyoutouxiang", alternate = "userpic")
    public String mUserAvatar;

    @SerializedName("quncode")
    public String mGroupCode;

    @SerializedName("qunid")
    public String mGroupId;

    @SerializedName("qunming")
    public String mGroupName;

    @SerializedName("qunpic")
    public String mGroupFace;

    @SerializedName("beiyaoqingstate")
    public int beiyaoqingState;

    @SerializedName("quntxcode")
    public String mGroupTxCode;

    public boolean isGroup;

    public int getBeiyaoqingState() {
        return beiyaoqingState;
    }

    public void setBeiyaoqingState(int beiyaoqingState) {
        this.beiyaoqingState = beiyaoqingState;
    }

    public String getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getApplyDate() {
        return mApplyDate;
    }

    public int getState() {
        return mState;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public String getGroupCode() {
        return mGroupCode;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupFace() {
        return mGroupFace;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getGroupTxCode() {
        return mGroupTxCode;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * Only state, type, isGroup and beiyaoqingState have setters; the other fields change only
     * through direct access, since they are public.
     */
    public void setState(int state) {
        this.mState = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the user fields always and the four group fields only when isGroup is true; type,
        // beiyaoqingState and mGroupTxCode never appear. A null string field prints as 'null'
        // inside quotes.
        StringBuilder sb = new StringBuilder("ApplyData{");
        sb.append("mId='").append(mId).append('\'');
        sb.append(", mMessage='").append(mMessage).append('\'');
        sb.append(", mApplyDate='").append(mApplyDate).append('\'');
        sb.append(", mState=").append(mState);
        sb.append(", mUserId='").append(mUserId).append('\'');
        sb.append(", mUserCode='").append(mUserCode).append('\'');
        sb.append(", mUserName='").append(mUserName).append('\'');
        sb.append(", mUserPhone='").append(mUserPhone).append('\'');
        sb.append(", mUserAvatar='").append(mUserAvatar).append('\'');
        if (isGroup) {
            sb.append(", mGroupCode='").append(mGroupCode).append('\'');
            sb.append(", mGroupId='").append(mGroupId).append('\'');
            sb.append(", mGroupName='").append(mGroupName).append('\'');
            sb.append(", mGroupFace='").append(mGroupFace).append('\'');
        }
        sb.append(", isGroup=").append(isGroup);
        sb.append('}');
        return sb.toString();
    }

}
