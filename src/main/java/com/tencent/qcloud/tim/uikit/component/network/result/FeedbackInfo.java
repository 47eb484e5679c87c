/*
 * Gson target for one feedback record: an int id and two text fields under their own key names,
 * which the getters return unchanged.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class FeedbackInfo {
    @SerializedName("id")
    public int id;
    @SerializedName("fankui")
    public String fankui;
    @SerializedName("bangzhu")
    public String bangzhu;

    public String getBangzhu() {
        return bangzhu;
    }

    public String getFankui() {
        return fankui;
    }

    public int getId() {
        return id;
    }
}
