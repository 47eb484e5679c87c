/*
 * Gson-mapped row of a bill list with public fields and a toString that prints all nine of them.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 账单列表实体
 */
public class BillData {

    /**
     * JSON keys match the field names. Ints stay 0 when a key is missing, and money is kept as the
     * string it arrives as.
     */
    @SerializedName("createdate")
    public String createdate;
    @SerializedName("leixing")
    public int leixing;
    @SerializedName("leixingname")
    public String leixingname;
    @SerializedName("money")
    public String money;
    @SerializedName("nicheng")
    public String nicheng;
    @SerializedName("orderid")
    public int orderid;
    @SerializedName("state")
    public int state;
    @SerializedName("touxiang")
    public String touxiang;
    @SerializedName("zhengfustate")
    public int zhengfustate;

    @NonNull
    @Override
    public String toString() {
        // Strings are quoted and numbers are not, so a missing money prints money='null' while a
        // missing orderid prints orderid=0.
        final StringBuilder sb = new StringBuilder("BillData{");
        sb.append("createdate='").append(createdate).append('\'');
        sb.append(", leixing=").append(leixing);
        sb.append(", leixingname='").append(leixingname).append('\'');
        sb.append(", money='").append(money).append('\'');
        sb.append(", nicheng='").append(nicheng).append('\'');
        sb.append(", orderid=").append(orderid);
        sb.append(", state=").append(state);
        sb.append(", touxiang='").append(touxiang).append('\'');
        sb.append(", zhengfustate=").append(zhengfustate);
        sb.append('}');
        return sb.toString();
    }

}
