/*
 * Holds the fields of a scanned QR code payload, which Gson fills from the JSON keys named in the
 * SerializedName annotations, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order, because
 * a Parcel is read back strictly in the order it was written.
 */
package com.torteren.tximprojectnew.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 二维码内容解析
 */
public class QRCodeContent implements Parcelable {
    @SerializedName("leixing")
    public int type;
    @SerializedName("userphone")
    public String userPhone;
    @SerializedName("usercode")
    public String userCode;
    @SerializedName("userid")
    public int userId;
    @SerializedName("tengxuncode")
    public String txCode;
    /** 添加好友 */
    public static final int TYPE_FRIEND = 1;
    /** 添加群 */
    public static final int TYPE_GROUP = 2;
    @SerializedName("qunid")
    public int qunId;
    @SerializedName("quncode")
    public String qunCode;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, userPhone, userCode, userId, txCode, qunId, qunCode. The Parcel
        // constructor reads in exactly this order, so a new field has to go at the same place in
        // both methods.
        dest.writeInt(type);
        dest.writeString(userPhone);
        dest.writeString(userCode);
        dest.writeInt(userId);
        dest.writeString(txCode);
        dest.writeInt(qunId);
        dest.writeString(qunCode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }
    /**
     * The empty constructor is used when building an instance by hand, and Gson can create an
     * instance through it before setting the annotated fields.
     */
    public QRCodeContent() {
    }
    public QRCodeContent(Parcel in) {
        type = in.readInt();
        userPhone = in.readString();
        userCode = in.readString();
        userId = in.readInt();
        txCode=in.readString();

        qunId=in.readInt();
        qunCode=in.readString();
    }
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<QRCodeContent> CREATOR = new Parcelable.Creator<QRCodeContent>() {
        @Override
        public QRCodeContent createFromParcel(Parcel source) {
            return new QRCodeContent(source);
        }

        @Override
        public QRCodeContent[] newArray(int size) {
            return new QRCodeContent[size];
        }
    };
}
