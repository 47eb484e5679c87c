/*
 * Holds a list of group entries that Gson reads from the JSON key "list", and can be passed
 * between Android components as a Parcelable. firstMatch looks up one group by its localId rather
 * than by any other id field.
 */
package com.torteren.tximprojectnew.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;

import java.util.List;

public class AddMoreGroupBean implements Parcelable {
    @SerializedName(value = "list")
    public List<LocalGroupInfo> list;

    /**
     * Returns the first group whose localId equals the argument, or null when the list is null,
     * empty or has no match. TextUtils.equals treats two nulls as equal, so a null argument
     * matches a group whose localId is null.
     */
    public LocalGroupInfo firstMatch(final String id) {
        if (null == list || list.isEmpty()) {
            return null;
        } else {
            for (final LocalGroupInfo info : list) {
                if (TextUtils.equals(info.localId, id)) {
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

    public AddMoreGroupBean() {
    }

    /**
     * Reads back what writeToParcel wrote, using LocalGroupInfo.CREATOR to rebuild each element in
     * the same order.
     */
    public AddMoreGroupBean(Parcel in) {
        this.list = in.createTypedArrayList(LocalGroupInfo.CREATOR);
    }

    public static final Parcelable.Creator<AddMoreGroupBean> CREATOR = new Parcelable.Creator<AddMoreGroupBean>() {
        @Override
        public AddMoreGroupBean createFromParcel(Parcel source) {
            return new AddMoreGroupBean(source);
        }

        @Override
        public AddMoreGroupBean[] newArray(int size) {
            return new AddMoreGroupBean[size];
        }
    };
}
