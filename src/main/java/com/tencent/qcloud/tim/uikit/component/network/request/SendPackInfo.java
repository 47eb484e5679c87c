/*
 * Builds the request body for sending a pack of money, either to one receiver or to a group. The
 * static factories all call the six-argument constructor and leave the unused side null or zero.
 * allopatryCode has no annotation, so Gson writes it under its own field name, and no factory or
 * constructor sets it.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

public class SendPackInfo {
    @SerializedName("jieshouid")
    public String receiverId;
    @SerializedName("money")
    public String amount;
    @SerializedName("name")
    public String title;
    @SerializedName("qunid")
    public String groupId;
    @SerializedName("shuliang")
    public int count;
    @SerializedName("zhifumima")
    public String payPass;
    public String allopatryCode;

    public SendPackInfo(String receiverId, String amount, String title, String groupId, int count, String payPass) {
        this.receiverId = receiverId;
        this.amount = amount;
        this.title = title;
        this.groupId = groupId;
        this.count = count;
        this.payPass = payPass;
    }

    /**
     * Targets one receiver with no group: groupId stays null and count is 0.
     */
    public static SendPackInfo exclusive(String id, String amount, String msg, String payPass) {
        return new SendPackInfo(id, amount, msg, null, 0, payPass);
    }

    /**
     * Group variant: receiverId stays null, and count is passed through as given.
     */
    public static SendPackInfo random(String amount, String msg, String groupId, int count, String payPass) {
        return new SendPackInfo(null, amount, msg, groupId, count, payPass);
    }

    /**
     * Same as the four-argument exclusive, but it also keeps the groupId; count is still 0.
     */
    public static SendPackInfo exclusive(String receiverId, String amount, String title, String groupId, String payPass) {
        return new SendPackInfo(receiverId, amount, title, groupId, 0, payPass);
    }

}
