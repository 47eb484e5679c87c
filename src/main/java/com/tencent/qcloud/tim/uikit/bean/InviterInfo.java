/*
 * Gson-mapped record describing an inviter. Its fields are filled from the annotated JSON keys and
 * returned unchanged through getters, with no conversion or validation.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请人信息
 */
public class InviterInfo {

    /**
     * This is a primitive int, so if the key is absent it keeps its default of 0 rather than
     * becoming null.
     */
    @SerializedName("userid")
    public int mUserId;
    @SerializedName("userphone")
    public String mUserPhone;
    @SerializedName("tengxuncode")
    public String mTXCode;
    @SerializedName("usercode")
    public String mUserCode;
    @SerializedName("shenfen")
    public String mRole;
    @SerializedName("nicheng")
    public String mNickname;
    @SerializedName("touxiang")
    public String mAvatar;

    public String getAvatar() {
        return mAvatar;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getRole() {
        return mRole;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserPhone() {
        return mUserPhone;
    }
}
