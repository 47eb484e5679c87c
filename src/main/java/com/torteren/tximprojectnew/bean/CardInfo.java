/*
 * A bank card record that Gson fills from JSON keys into m-prefixed fields, and that can pass
 * between components as a Parcelable. copy gives an independent instance with the same values. The
 * parcel write order and read order must stay in step.
 */
package com.torteren.tximprojectnew.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardInfo implements Parcelable {
    @SerializedName(value = "bankcode")
    public String mBankCode; //银行代码
    @SerializedName(value = "bankname")
    public String mBankName; //银行名
    @SerializedName(value = "housiwei")
    public String mTailNumber; //银行卡后4位
    @SerializedName(value = "id")
    public int    mId; //银行id
    @SerializedName(value = "shenfenzhenghao")
    public String mIDNumber; //身份证号
    @SerializedName(value = "userid")
    public int    mUserId; //用户id
    @SerializedName(value = "yhphone")
    public String mPhone; //手机号
    @SerializedName(value = "yhxingming")
    public String mHolderName; //银行卡姓名
    @SerializedName(value = "yinhangkahao")
    public String mCardNumber; //银行卡号

    public String getBankCode() {
        return mBankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getHolderName() {
        return mHolderName;
    }

    public String getIDNumber() {
        return mIDNumber;
    }

    public int getId() {
        return mId;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getTailNumber() {
        return mTailNumber;
    }

    public int getUserId() {
        return mUserId;
    }

    /**
     * Gson uses this no-argument constructor when it builds an instance and then sets each
     * annotated field.
     */
    public CardInfo() {

    }

    /**
     * Builds a new instance through the all-fields constructor. Every field is an int or an
     * immutable String, so later changes to the copy never reach the original.
     */
    public CardInfo copy() {
        return new CardInfo(mBankCode, mBankName, mTailNumber, mId, mIDNumber, mUserId, mPhone, mHolderName, mCardNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parameter order is bankCode, bankName, tailNumber, id, idNumber, userId, phone, holderName,
     * cardNumber, which is not the getter order. Swapping two String arguments still compiles and
     * silently mixes up fields, so keep copy and any new callers in this order.
     */
    public CardInfo(String mBankCode, String mBankName, String mTailNumber, int mId, String mIDNumber, int mUserId, String mPhone, String mHolderName, String mCardNumber) {
        this.mBankCode = mBankCode;
        this.mBankName = mBankName;
        this.mTailNumber = mTailNumber;
        this.mId = mId;
        this.mIDNumber = mIDNumber;
        this.mUserId = mUserId;
        this.mPhone = mPhone;
        this.mHolderName = mHolderName;
        this.mCardNumber = mCardNumber;
    }

    /**
     * Writes String, String, String, int, String, int, String, String, String. CardInfo(Parcel)
     * must read in exactly this order; inserting or swapping one call shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBankCode);
        dest.writeString(this.mBankName);
        dest.writeString(this.mTailNumber);
        dest.writeInt(this.mId);
        dest.writeString(this.mIDNumber);
        dest.writeInt(this.mUserId);
        dest.writeString(this.mPhone);
        dest.writeString(this.mHolderName);
        dest.writeString(this.mCardNumber);
    }

    /**
     * Reads fields in the same order that writeToParcel wrote them. For example, the fourth value
     * is the int id, read before the ID-number String.
     */
    public CardInfo(Parcel in) {
        this.mBankCode = in.readString();
        this.mBankName = in.readString();
        this.mTailNumber = in.readString();
        this.mId = in.readInt();
        this.mIDNumber = in.readString();
        this.mUserId = in.readInt();
        this.mPhone = in.readString();
        this.mHolderName = in.readString();
        this.mCardNumber = in.readString();
    }

    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel source) {
            return new CardInfo(source);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
