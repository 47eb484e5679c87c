/*
 * Gson-mapped system message with an id, title, creation date, intro and body text, exposed
 * through getters and setters and also Parcelable. The parcel layout puts the id first, then
 * title, date, intro and message. This order differs from the field declarations, and
 * writeToParcel and the Parcel constructor must share it.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SysMessageData implements Parcelable {

    @SerializedName("createdate")
    public String mCreateDate;
    @SerializedName("id")
    public int mId;
    @SerializedName("biaoti")
    public String mTitle;
    @SerializedName("jianjie")
    public String mIntro;
    @SerializedName("message")
    public String mMessage;

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public String getIntro() {
        return mIntro;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @NonNull
    @Override
    public String toString() {
        // Only for logging. It lists mId first, matching the parcel order.
        return "SysMessageData{mId=" + mId
                + ", mTitle='" + mTitle + '\''
                + ", mCreateDate='" + mCreateDate + '\''
                + ", mIntro='" + mIntro + '\''
                + ", mMessage='" + mMessage + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, so any new field must be added at the
        // same position on both sides.
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mCreateDate);
        dest.writeString(this.mIntro);
        dest.writeString(this.mMessage);
    }

    /**
     * No-arg constructor for direct creation and for Gson.
     */
    public SysMessageData() {
    }

    public SysMessageData(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mCreateDate = in.readString();
        this.mIntro = in.readString();
        this.mMessage = in.readString();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<SysMessageData> CREATOR = new Creator<SysMessageData>() {
        @Override
        public SysMessageData createFromParcel(Parcel source) {
            return new SysMessageData(source);
        }

        @Override
        public SysMessageData[] newArray(int size) {
            return new SysMessageData[size];
        }
    };
}
