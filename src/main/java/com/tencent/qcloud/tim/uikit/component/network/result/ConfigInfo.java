/*
 * Holds configuration strings from the server and can pass them between Android components as a
 * Parcelable. Gson fills all ten annotated fields. writeToParcel, the Parcel constructor and
 * toString each handle only six of them: faq, instrPay, service, instrWithdraw, privacy and
 * protocol. As a result, the other four are not carried through a Parcel.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ConfigInfo implements Parcelable {

    @SerializedName("changjianwenti")
    public String faq;

    // 充值说明
    @SerializedName("chongzhishuoming")
    public String instrPay;

    // 代购网
    @SerializedName("wangdiandaigou")
    public String buyingAgent;

    // 官方客服
    @SerializedName("guanfangkefu")
    public String service;

    // 下载链接
    @SerializedName("xiazailianjie")
    public String downloadLink;

    // 提现说明
    @SerializedName("tixianshuoming")
    public String instrWithdraw;

    // 隐私协议
    @SerializedName("yinsixieyi")
    public String privacy;

    // 用户协议
    @SerializedName("yonghuxieyi")
    public String protocol;

    // 话费充值
    @SerializedName("huafeichongzhi")
    public String prepaidRecharge;

    // 资金转账
    @SerializedName("zijinzhuanzhang")
    public String transferId;

    @NonNull
    @Override
    public String toString() {
        // Prints the same six fields that are parcelled.
        return "ConfigInfo{" +
                "faq='" + faq + '\'' +
                ", instrPay='" + instrPay + '\'' +
                ", service='" + service + '\'' +
                ", instrWithdraw='" + instrWithdraw + '\'' +
                ", privacy='" + privacy + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and it hands each Parcel to the
     * Parcel constructor.
     */
    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel parcel) {
            return new ConfigInfo(parcel);
        }

        @Override
        public ConfigInfo[] newArray(int i) {
            return new ConfigInfo[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in ConfigInfo(Parcel); a new field has to be
        // added at the same position in both.
        dest.writeString(faq);
        dest.writeString(instrPay);
        dest.writeString(service);
        dest.writeString(instrWithdraw);
        dest.writeString(privacy);
        dest.writeString(protocol);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; any mismatch shifts values
     * into the wrong fields.
     */
    public ConfigInfo(Parcel parcel) {
        faq = parcel.readString();
        instrPay = parcel.readString();
        service = parcel.readString();
        instrWithdraw = parcel.readString();
        privacy = parcel.readString();
        protocol = parcel.readString();
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this
     * restores a no-argument one for Gson and other callers.
     */
    public ConfigInfo() {

    }
}
