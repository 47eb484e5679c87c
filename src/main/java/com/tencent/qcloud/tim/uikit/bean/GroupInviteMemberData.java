/*
 * Gson-mapped record for one entry in a group invite member list. Each public field is filled from
 * the JSON key named in its SerializedName annotation, and the class has no logic of its own.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 群聊邀请成员列表
 */
public class GroupInviteMemberData {

    @SerializedName("id")
    public int id;
    @SerializedName("haoyouid")
    public int userId;
    @SerializedName("haoyouphone")
    public String userPhone;
    @SerializedName("haoyounicheng")
    public String nickname;
    @SerializedName("haoyoutouxiang")
    public String faceUrl;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("haoyoucode")
    public String userCode;
}
