/*
 * Gson target for one response page: the bill records under "list" and an int from "next".
 * toString prints both for logging.
 */
package com.torteren.tximprojectnew.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.BillData;

import java.util.List;

public class BillListBean {

    @SerializedName(value = "next")
    public int                next;
    @SerializedName(value = "list")
    public List<BillData> list;

    @NonNull
    @Override
    public String toString() {
        // The list part relies on each BillData's own toString.
        return "BillListBean{" +
                "next=" + next +
                ", list=" + list +
                '}';
    }

}
