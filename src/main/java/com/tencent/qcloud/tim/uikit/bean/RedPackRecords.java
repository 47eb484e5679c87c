/*
 * Gson-mapped summary of red-pack records. It holds header values (nickname, avatar, two amounts,
 * two counts, title) plus a nested list whose elements are parsed as RedPackData from the "list"
 * key. The getters return the stored values unchanged.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPackRecords {

    @SerializedName("nicheng")
    public String mNickname;
    @SerializedName("touxiang")
    public String mAvatar;
    @SerializedName("money")
    public float mTotalMoney;
    @SerializedName("lingqumoney")
    public float mMoney;
    @SerializedName("hongbaoname")
    public String mTitle;
    @SerializedName("zong")
    public int mNum;
    @SerializedName("yilingqu")
    public int mReceivedNum;
    /**
     * Left null when the JSON has no list key. getList returns this same reference, not a copy.
     */
    @SerializedName("list")
    public List<RedPackData> mList;

    public String getAvatar() {
        return mAvatar;
    }

    public List<RedPackData> getList() {
        return mList;
    }

    /**
     * Returns mMoney, read from the lingqumoney key, while getTotalMoney returns mTotalMoney, read
     * from the money key; the getter names do not follow the JSON keys.
     */
    public float getMoney() {
        return mMoney;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getNum() {
        return mNum;
    }

    public int getReceivedNum() {
        return mReceivedNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public float getTotalMoney() {
        return mTotalMoney;
    }

    @NonNull
    @Override
    public String toString() {
        // mList is printed through List.toString, which calls RedPackData.toString for each
        // element, so the output grows with the list.
        return "RedPackRecords{mAvatar='" + mAvatar + '\''
                + ", mNickname='" + mNickname + '\''
                + ", mMoney='" + mMoney + '\''
                + ", mTitle='" + mTitle + '\''
                + ", mTotalMoney='" + mTotalMoney + '\''
                + ", mNum=" + mNum
                + ", mReceivedNum=" + mReceivedNum
                + ", mList=" + mList
                + '}';
    }
}
