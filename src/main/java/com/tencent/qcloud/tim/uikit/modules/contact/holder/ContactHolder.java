/*
 * Holds one contact row's name, avatar, check box, content layout and divider, each looked up once
 * by id in the constructor, so binding a recycled row needs no further lookups.
 */
package com.tencent.qcloud.tim.uikit.modules.contact.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;

public class ContactHolder extends RecyclerView.ViewHolder {

    public final TextView tvName;

    public final ImageView ivAvatar;

    public final CheckBox ccSelect;

    public final ViewGroup mContentLayout;

    public final View mBottomLine;

    /**
     * If the layout lacks any of the five ids, that field is null, and any call on it throws a
     * NullPointerException.
     */
    public ContactHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.contact_item_tv_name);
        ivAvatar = itemView.findViewById(R.id.contact_item_iv_avatar);
        ccSelect = itemView.findViewById(R.id.contact_check_box);
        mContentLayout = itemView.findViewById(R.id.contact_item_ll_content);
        mBottomLine = itemView.findViewById(R.id.contact_item_divider_line);
    }
}
