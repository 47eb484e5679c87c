/*
 * Gson-mapped report category with a creation date, a numeric id and message text. It is also
 * Parcelable, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor handle the three fields in one fixed order, and CREATOR links that constructor to
 * the Parcelable framework.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReportType implements Parcelable {

    @SerializedName("createdate")
    public String mCreateDate;
    @SerializedName("id")
    public int mId;
    @SerializedName("message")
    public String mMessage;

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order (date, id, message) must match the Parcel constructor. Swapping it would read
        // the id from string data and shift the message.
        dest.writeString(this.mCreateDate);
        dest.writeInt(this.mId);
        dest.writeString(this.mMessage);
    }

    public ReportType() {
    }

    public ReportType(Parcel in) {
        this.mCreateDate = in.readString();
        this.mId = in.readInt();
        this.mMessage = in.readString();
    }

    public static final Creator<ReportType> CREATOR = new Creator<ReportType>() {
        @Override
        public ReportType createFromParcel(Parcel source) {
            return new ReportType(source);
        }

        @Override
        public ReportType[] newArray(int size) {
            return new ReportType[size];
        }
    };
}
