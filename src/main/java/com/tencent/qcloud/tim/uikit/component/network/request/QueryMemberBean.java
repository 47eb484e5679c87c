/*
 * Carries the JSON body for a paged group member query; Gson writes each annotated field under its
 * wire key, and the four-argument constructor chains to the two-argument one before it sets the
 * role filter and the keyword.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

public class QueryMemberBean {
    @SerializedName("qunid")
    public String groupId;
    @SerializedName("nichengorcode")
    public String keyword;
    @SerializedName("shenfen")
    public String filter;
    @SerializedName("pageNo")
    public int pageNo;
    /**
     * Has no SerializedName, so Gson uses the field name "skipSelf" as its key.
     */
    public boolean skipSelf;

    public QueryMemberBean(String groupId, int pageNo) {
        this.groupId = groupId;
        this.pageNo = pageNo;
    }

    /**
     * Role 400 sets the filter to "2,3"; any other value sets it to "3". For example,
     * addMemberRole(100) gives "3".
     */
    public void addMemberRole(int memberRole) {
        if (memberRole == 400) {
            this.filter = "2,3";
        } else {
            this.filter = "3";
        }
    }

    public QueryMemberBean(String groupId, int pageNo, int memberRole, String keyword) {
        this(groupId, pageNo);
        addMemberRole(memberRole);
        this.keyword = keyword;
    }
}
