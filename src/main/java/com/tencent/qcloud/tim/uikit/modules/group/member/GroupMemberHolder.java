/*
 * Holds the views of one group member row, found by id once when the holder is created, so an
 * adapter can bind the icon, name, type label, selection checkbox and handle button without
 * looking them up again.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;

/**
 * 群成员列表Item
 */
public class GroupMemberHolder extends RecyclerView.ViewHolder {
    public final TextView memberType;
    public final ImageView memberIcon;
    public final TextView memberName;
    public final CheckBox  cbSelect;
    public final TextView  tvHandle;

    public GroupMemberHolder(@NonNull View itemView) {
        super(itemView);
        memberIcon = itemView.findViewById(R.id.group_member_icon);
        memberName = itemView.findViewById(R.id.group_member_name);
        memberType = itemView.findViewById(R.id.group_member_type);
        cbSelect = itemView.findViewById(R.id.group_member_cb_select);
        tvHandle = itemView.findViewById(R.id.group_member_btn_handle);
    }
}
