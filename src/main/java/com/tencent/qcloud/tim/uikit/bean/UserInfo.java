/*
 * Extends the base user profile with payment, bank, identity and state fields read from the
 * annotated JSON keys, and marks the class Serializable. isAuthenticated derives a boolean from
 * authState, and toString prints the added fields followed by the base class output. Equality
 * still comes from LocalUserInfo, so two UserInfo objects match on userCode alone.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo extends LocalUserInfo implements Serializable {

    @SerializedName("zhifubao")
    public String alipay;
    @SerializedName("zhifubaoerweima")
    public String alipayQRCode;
    @SerializedName("xsphone")
    public String authPhone;
    /**
     * This is a primitive int, so an absent key leaves 0, which makes isAuthenticated return
     * false.
     */
    @SerializedName("shimingstate")
    public int authState;
    @SerializedName("yinhang")
    public String bank;
    @SerializedName("yinhangka")
    public String bankCard;
    @SerializedName("dongtaibeijing")
    public String dynamicBgUrl;
    @SerializedName("shenfenzhenghao")
    public String idNumber;
    @SerializedName("yhxingming")
    public String realBankName;
    @SerializedName("xingming")
    public String realName;
    @SerializedName("shoukuanma")
    public String receiptQRCode;
    @SerializedName("jinqunstate")
    public int jinqunstate;

    public int getJinqunstate() {
        return jinqunstate;
    }
    /**
     * 是否实名认证过
     */
    public boolean isAuthenticated() {
        // Only the exact value 1 yields true; 0, 2 or any other code yields false.
        return 1 == authState;
    }

    public void setJinqunstate(int jinqunstate) {
        this.jinqunstate = jinqunstate;
    }

    @NonNull
    @Override
    public String toString() {
        // Ends with super.toString(), so the base profile fields follow after the closing brace.
        // jinqunstate is not printed.
        return "UserInfo{dynamicBgUrl='" + dynamicBgUrl + '\''
                + ", receiptQRCode='" + receiptQRCode + '\''
                + ", alipay='" + alipay + '\''
                + ", alipayQRCode='" + alipayQRCode + '\''
                + ", realBankName='" + realBankName + '\''
                + ", bank='" + bank + '\''
                + ", bankCard='" + bankCard + '\''
                + ", authState=" + authState
                + ", realName='" + realName + '\''
                + ", idNumber='" + idNumber + '\''
                + ", authPhone='" + authPhone + '\''
                + "} "
                + super.toString();
    }
}
