/*
 * Holds two counts and a message type that Gson reads from a message's JSON extra under the keys
 * geren, qunnum and xiaoxileixing, and passes them between Android components as a Parcelable.
 * CustomMessageHelper.fromSystemEvent builds it from JSON, and the Parcel constructor and
 * writeToParcel mirror each other field by field.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ApplyMessage implements Parcelable {
    @SerializedName("geren")
    public int mFriendNum;
    @SerializedName("qunnum")
    public int mGroupNum;
    @SerializedName("xiaoxileixing")
    public int mMsgType;

    public static final Creator<ApplyMessage> CREATOR = new Creator<ApplyMessage>() {
        @Override
        public ApplyMessage createFromParcel(Parcel in) {
            return new ApplyMessage(in);
        }

        @Override
        public ApplyMessage[] newArray(int size) {
            return new ApplyMessage[size];
        }
    };

    /**
     * Leaves mMsgType at its default 0.
     */
    public ApplyMessage(int friendNum, int groupNum) {
        mFriendNum = friendNum;
        mGroupNum = groupNum;
    }

    /**
     * Reads in the same order writeToParcel writes: friend count, group count, then type.
     * Reordering only one side would swap the values.
     */
    public ApplyMessage(Parcel in) {
        mFriendNum = in.readInt();
        mGroupNum = in.readInt();
        mMsgType = in.readInt();
    }

    public int getFriendNum() {
        return mFriendNum;
    }

    public int getGroupNum() {
        return mGroupNum;
    }

    public int getMsgType() {
        return mMsgType;
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApplyMessage{");
        sb.append("mFriendNum=").append(mFriendNum);
        sb.append(", mGroupNum=").append(mGroupNum);
        sb.append(", mMsgType=").append(mMsgType);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFriendNum);
        dest.writeInt(mGroupNum);
        dest.writeInt(mMsgType);
    }
}
