/*
 * Server group record filled by Gson through the SerializedName keys and passed between components
 * as a Parcelable. The parcel constructor reads the six strings in exactly the order writeToParcel
 * writes them, so a new field must go at the same position on both sides or every later field
 * shifts.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A group as the app's server describes it (search results, scanned codes).
 */
public class LocalGroupInfo implements Parcelable {
    @SerializedName("id")
    public String localId;
    @SerializedName("quncode")
    public String groupCode;
    @SerializedName("qunming")
    public String groupName;
    @SerializedName("qunpic")
    public String groupPic;
    @SerializedName("gonggao")
    public String notice;
    @SerializedName("txquncode")
    public String txGroupCode;

    /**
     * Lets Gson create an instance and then set the fields directly.
     */
    public LocalGroupInfo() {
    }

    public LocalGroupInfo(Parcel in) {
        localId = in.readString();
        groupCode = in.readString();
        groupName = in.readString();
        groupPic = in.readString();
        notice = in.readString();
        txGroupCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localId);
        dest.writeString(groupCode);
        dest.writeString(groupName);
        dest.writeString(groupPic);
        dest.writeString(notice);
        dest.writeString(txGroupCode);
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<LocalGroupInfo> CREATOR = new Creator<LocalGroupInfo>() {
        @Override
        public LocalGroupInfo createFromParcel(Parcel source) {
            return new LocalGroupInfo(source);
        }

        @Override
        public LocalGroupInfo[] newArray(int size) {
            return new LocalGroupInfo[size];
        }
    };
}
