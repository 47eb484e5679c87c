/*
 * Gson-mapped holder of a rate kept as text and three float amounts, each with a plain getter and
 * setter. Nothing here computes one amount from another, so setting the fee leaves the money and
 * real-money fields unchanged.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class ServiceFeeBean {

    @SerializedName("feilv")
    public String mRate;
    @SerializedName("shouxufei")
    public float mFee;
    @SerializedName("money")
    public float mMoney;
    @SerializedName("dakuanjine")
    public float mRealMoney;

    public float getFee() {
        return mFee;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getRate() {
        return mRate;
    }

    public float getRealMoney() {
        return mRealMoney;
    }

    public void setFee(float fee) {
        mFee = fee;
    }

    public void setMoney(float money) {
        mMoney = money;
    }

    public void setRate(String rate) {
        mRate = rate;
    }

    public void setRealMoney(float realMoney) {
        mRealMoney = realMoney;
    }

}
