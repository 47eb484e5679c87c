/*
 * Gson-mapped record for one group member row, holding the member's own fields next to fields of
 * the group the member belongs to. getMemberRole turns the stored role code into a second numeric
 * scale, and equals identifies members by userId alone.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class LocalMemberInfo {

    /**
     * These are the role codes carried in the role field; getMemberRole maps each one to its own
     * return value.
     */
    public static final int GROUP_ROLE_TYPE_OWNER = 1;
    public static final int GROUP_ROLE_TYPE_ADMIN = 2;
    public static final int GROUP_ROLE_TYPE_MEMBER = 3;

    @SerializedName("id")
    public String id;
    @SerializedName("userid")
    public String userId;
    @SerializedName("userphone")
    public String userPhone;
    @SerializedName("qunmingpian")
    public String nameCard;
    @SerializedName("jinyan")
    public String muteState;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("quncode")
    public String groupCode;
    @SerializedName("qunming")
    public String groupName;
    @SerializedName("qunpic")
    public String groupAvatar;
    @SerializedName("qunid")
    public String groupId;
    @SerializedName("createdate")
    public String joinDate;
    @SerializedName("miandarao")
    public String undisturbed;
    /**
     * This is a primitive int, so an absent key leaves 0.
     */
    @SerializedName("hongbaostate")
    public int receiveState;
    @SerializedName("touxiang")
    public String avatar;
    @SerializedName("usercode")
    public String useCode;
    @SerializedName("txquncode")
    public String groupTXCode;
    @SerializedName("shenfen") /* 1群主，2管理，3群成员 */
    public int role;


    /**
     * Maps role to a different number with a switch: member code 3 gives 200, admin code 2 gives
     * 300 and owner code 1 gives 400. Any other value gives 0, including the default 0 left when
     * the key is missing.
     */
    public int getMemberRole() {
        switch (role) {
            case GROUP_ROLE_TYPE_MEMBER:
                return 200;
            case GROUP_ROLE_TYPE_ADMIN:
                return 300;
            case GROUP_ROLE_TYPE_OWNER:
                return 400;
        }

        return 0;
    }


    /**
     * Two instances are equal when their userId strings match, whatever the other fields hold. An
     * instance whose userId is null equals no object.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof LocalMemberInfo)) {
            return false;
        }
        LocalMemberInfo temp = (LocalMemberInfo) obj;
        return userId != null && userId.equals(temp.userId);
    }

    @NonNull
    @Override
    public String toString() {
        // The labels use the JSON key names rather than the Java field names, so the output lines
        // up with the serialized keys.
        return "QueryList{createdate='" + joinDate + '\''
                + ", hongbaostate=" + receiveState
                + ", id='" + id + '\''
                + ", jinyan='" + muteState + '\''
                + ", miandarao='" + undisturbed + '\''
                + ", quncode='" + groupCode + '\''
                + ", qunid='" + groupId + '\''
                + ", qunming='" + groupName + '\''
                + ", qunmingpian='" + nameCard + '\''
                + ", qunpic='" + groupAvatar + '\''
                + ", shenfen=" + role
                + ", tengxuncode='" + txCode + '\''
                + ", touxiang='" + avatar + '\''
                + ", usercode='" + useCode + '\''
                + ", userid='" + userId + '\''
                + ", userphone='" + userPhone + '\''
                + '}';
    }
}
