/*
 * Gson-mapped red-pack record holding amount, count, state and type values together with two sets
 * of user details, one under receiver names and one under user names. Every field is filled from
 * its annotated JSON key and read back through a getter; lingqutengxunCode is the only field that
 * also has a setter. toString dumps all fields for logging.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RedPackData {

    @SerializedName("createdate")
    public String mCreateDate;
    /**
     * Numeric fields are primitives, so a missing JSON key leaves 0 instead of null. Callers
     * cannot tell an absent id from a real 0.
     */
    @SerializedName("hongbaoid")
    public int mRedPackId;
    @SerializedName("hongbaoname")
    public String mTitle;
    @SerializedName("id")
    public int mId;
    /**
     * mReceiveId and mReceiverId come from two different JSON keys and are kept separate;
     * getReceiveId returns the first and getReceiverId the second.
     */
    @SerializedName("jieshouid")
    public int mReceiveId;
    @SerializedName("jieshudate")
    public String mReceiveDate;
    @SerializedName("leixing")
    public int mType;
    @SerializedName("lingqucode")
    public String mReceiverCode;
    @SerializedName("lingquid")
    public int mReceiverId;
    @SerializedName("lingqunicheng")
    public String mReceiverName;
    @SerializedName("lingquphone")
    public String mReceiverPhone;
    @SerializedName("lingqutengxuncode")
    public String lingqutengxunCode;
    @SerializedName("lingqutouxiang")
    public String mReceiverAvatar;
    /**
     * Amounts are held as float, which keeps about seven significant digits. For example, 12345.67
     * fits, but 1234567.89 is stored as 1234567.875.
     */
    @SerializedName("onemoney")
    public float mMoney;
    @SerializedName("shifouzuijia")
    public int mIsMost;
    @SerializedName("zongmoney")
    public float mTotalMoney;
    @SerializedName("shuliang")
    public int mTotalCount;
    /**
     * mState and mType are passed through unchanged; no code here interprets their values.
     */
    @SerializedName("state")
    public int mState;
    @SerializedName("usercode")
    public String mUserCode;
    @SerializedName("userid")
    public int mUserId;
    @SerializedName("usernicheng")
    public String mUserName;
    @SerializedName("userphone")
    public String mUserPhone;
    @SerializedName("usertouxiang")
    public String mUserAvatar;

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getReceiveDate() {
        return mReceiveDate;
    }

    public int getReceiveId() {
        return mReceiveId;
    }

    public String getReceiverAvatar() {
        return mReceiverAvatar;
    }

    public String getReceiverCode() {
        return mReceiverCode;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getReceiverPhone() {
        return mReceiverPhone;
    }

    public int getRedPackId() {
        return mRedPackId;
    }

    public int getState() {
        return mState;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public float getTotalMoney() {
        return mTotalMoney;
    }

    public int getType() {
        return mType;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    /**
     * Despite the "is" prefix, this returns the raw int. Callers must compare it with a value
     * rather than use it directly as a condition.
     */
    public int isMost() {
        return mIsMost;
    }

    public String getLingqutengxunCode() {
        return lingqutengxunCode;
    }

    /**
     * The only setter in the class, letting callers replace lingqutengxunCode after parsing; every
     * other field changes only through direct field access.
     */
    public void setLingqutengxunCode(String lingqutengxunCode) {
        this.lingqutengxunCode = lingqutengxunCode;
    }

    @NonNull
    @Override
    public String toString() {
        // The field order and labels differ from the declarations: mId is labelled id, and
        // mTotalMoney comes last. The string is only for logging, and nothing here parses it back.
        return "RedPackData{mCreateDate='" + mCreateDate + '\''
                + ", mRedPackId=" + mRedPackId
                + ", mTitle='" + mTitle + '\''
                + ", id=" + mId
                + ", mReceiveId=" + mReceiveId
                + ", mReceiveDate='" + mReceiveDate + '\''
                + ", mType=" + mType
                + ", mReceiverCode='" + mReceiverCode + '\''
                + ", mReceiverId=" + mReceiverId
                + ", mReceiverName='" + mReceiverName + '\''
                + ", mReceiverPhone='" + mReceiverPhone + '\''
                + ", mReceiverAvatar='" + mReceiverAvatar + '\''
                + ", mMoney=" + mMoney
                + ", mIsMost=" + mIsMost
                + ", mTotalCount=" + mTotalCount
                + ", mState=" + mState
                + ", mUserCode='" + mUserCode + '\''
                + ", mUserId=" + mUserId
                + ", mUserName='" + mUserName + '\''
                + ", mUserPhone='" + mUserPhone + '\''
                + ", mUserAvatar='" + mUserAvatar + '\''
                + ", mTotalMoney=" + mTotalMoney
                + '}';
    }
}
