/*
 * Describes one recharge option read from JSON (id, money, name), plus a local isSelected flag
 * that a list can toggle with reverse or set directly.
 */
package com.torteren.tximprojectnew.bean;

import com.google.gson.annotations.SerializedName;

public class RechargeParam {
    @SerializedName("id")
    public int mId;
    @SerializedName("money")
    public double mMoney;
    @SerializedName("name")
    public String mName;
    /**
     * This field has no SerializedName, so Gson matches it only to a key literally named
     * isSelected; when that key is absent it stays false.
     */
    public boolean isSelected;

    public int getId() {
        return mId;
    }

    public double getMoney() {
        return mMoney;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void reverse() {
        isSelected = !isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
