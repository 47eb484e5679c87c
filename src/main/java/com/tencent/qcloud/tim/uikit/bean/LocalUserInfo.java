/*
 * Gson-mapped user profile that can also travel through an Android Parcel. Identity rests on
 * userCode alone: equals and hashCode both use it, so instances behave consistently as hash keys.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR ties that constructor to the Parcelable machinery.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class LocalUserInfo implements Parcelable {

    /**
     * This field has no SerializedName annotation. It is carried through the Parcel as the last
     * byte but is left out of toString.
     */
    public boolean isFriend = false;

    @SerializedName("beizhu")
    public String remark;
    @SerializedName("createdate")
    public String createDate;
    @SerializedName("erweima")
    public String qrCode;
    @SerializedName("gexingqianming")
    public String signature;
    @SerializedName("id")
    public String id;
    @SerializedName("money")
    public float money;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("touxiang")
    public String avatarUrl;
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("userphone")
    public String userPhone;

    /**
     * Compares only userCode, through Objects.equals. Two instances whose userCode is null are
     * therefore equal, and profiles that differ in every other field still match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LocalUserInfo)) return false;
        LocalUserInfo that = (LocalUserInfo) obj;
        return Objects.equals(userCode, that.userCode);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects always land in the
        // same hash bucket.
        return Objects.hash(userCode);
    }

    @NonNull
    @Override
    public String toString() {
        return "LocalUserInfo{remark='" + remark + '\''
                + ", createDate='" + createDate + '\''
                + ", qrCode='" + qrCode + '\''
                + ", signature='" + signature + '\''
                + ", id='" + id + '\''
                + ", money=" + money
                + ", nickname='" + nickname + '\''
                + ", txCode='" + txCode + '\''
                + ", avatarUrl='" + avatarUrl + '\''
                + ", userCode='" + userCode + '\''
                + ", userPhone='" + userPhone + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: the strings, then money as a
        // float, then the rest, then isFriend as byte 1 or 0. Reordering either side shifts every
        // later field.
        dest.writeString(this.remark);
        dest.writeString(this.createDate);
        dest.writeString(this.qrCode);
        dest.writeString(this.signature);
        dest.writeString(this.id);
        dest.writeFloat(this.money);
        dest.writeString(this.nickname);
        dest.writeString(this.txCode);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.userCode);
        dest.writeString(this.userPhone);
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor used when instances are built directly or by Gson.
     */
    public LocalUserInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; any nonzero byte
     * restores isFriend as true.
     */
    public LocalUserInfo(Parcel in) {
        this.remark = in.readString();
        this.createDate = in.readString();
        this.qrCode = in.readString();
        this.signature = in.readString();
        this.id = in.readString();
        this.money = in.readFloat();
        this.nickname = in.readString();
        this.txCode = in.readString();
        this.avatarUrl = in.readString();
        this.userCode = in.readString();
        this.userPhone = in.readString();
        this.isFriend = in.readByte() != 0;
    }

    /**
     * Required by Parcelable. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<LocalUserInfo> CREATOR = new Parcelable.Creator<LocalUserInfo>() {
        @Override
        public LocalUserInfo createFromParcel(Parcel source) {
            return new LocalUserInfo(source);
        }

        @Override
        public LocalUserInfo[] newArray(int size) {
            return new LocalUserInfo[size];
        }
    };
}
