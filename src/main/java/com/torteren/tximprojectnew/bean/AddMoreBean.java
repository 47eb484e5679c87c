/*
 * Holds a list of user entries that Gson reads from the JSON key "list", and can be passed between
 * Android components as a Parcelable. firstMatch looks up one entry in that list by its id.
 */
package com.torteren.tximprojectnew.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;

import java.util.List;

public class AddMoreBean implements Parcelable {
    @SerializedName(value = "list")
    public List<LocalUserInfo> list;

    /**
     * Scans the list in order and returns the first entry whose id equals the argument, or null if
     * the list is null, empty or has no match. TextUtils.equals treats two nulls as equal, so a
     * null id matches the first entry with a null id.
     */
    public LocalUserInfo firstMatch(final String id) {
        if (null == list || list.isEmpty()) {
            return null;
        } else {
            for (final LocalUserInfo info : list) {
                if (TextUtils.equals(info.id, id)) {
                    return info;
                }
            }
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public AddMoreBean() {
    }

    /**
     * Rebuilds the list with LocalUserInfo.CREATOR, which mirrors the writeTypedList call in
     * writeToParcel.
     */
    public AddMoreBean(Parcel in) {
        this.list = in.createTypedArrayList(LocalUserInfo.CREATOR);
    }

    public static final Parcelable.Creator<AddMoreBean> CREATOR = new Parcelable.Creator<AddMoreBean>() {
        @Override
        public AddMoreBean createFromParcel(Parcel source) {
            return new AddMoreBean(source);
        }

        @Override
        public AddMoreBean[] newArray(int size) {
            return new AddMoreBean[size];
        }
    };
}
