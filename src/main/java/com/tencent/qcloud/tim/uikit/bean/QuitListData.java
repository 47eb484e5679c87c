/*
 * Gson-mapped record of one user entry: six string fields filled from the annotated JSON keys,
 * with no methods or checks.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class QuitListData {

    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("touxiang")
    public String touxiang;
    @SerializedName("usercode")
    public String usercode;
    @SerializedName("tengxuncode")
    public String tengxuncode;
    @SerializedName("userid")
    public String userid;
    @SerializedName("userphone")
    public String userphone;

}
