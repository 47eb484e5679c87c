/*
 * Caches the views of the contact list header in final fields. The constructor looks each one up
 * by id once, so code that binds the header can set the new-friend, group-notification, my-groups,
 * application and friend-count entries and the friend layout directly.
 */
package com.tencent.qcloud.tim.uikit.modules.contact.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;

public class ContactHeaderHolder extends RecyclerView.ViewHolder {

    public final TextView mNewFriends ;

    public final TextView mGroupNotification ;

    public final TextView mMyGroups;

    public final TextView mFriendApply;

    public final TextView mGroupApply;

    public final TextView mFriendNum;

    public final ViewGroup mFriendLayout ;

    public ContactHeaderHolder(@NonNull View itemView) {
        super(itemView);

        mNewFriends = itemView.findViewById(R.id.contact_header_new_friends);

        mGroupNotification = itemView.findViewById(R.id.contact_header_group_notification);

        mMyGroups = itemView.findViewById(R.id.contact_header_my_groups);

        mFriendApply = itemView.findViewById(R.id.contact_header_friend_apply);

        mGroupApply = itemView.findViewById(R.id.contact_header_group_apply);

        mFriendLayout = itemView.findViewById(R.id.contact_header_friend_layout);
        // This id is also looked up inside the header view, so the header layout needs a view with
        // it, or findViewById leaves mFriendNum null.
        mFriendNum = itemView.findViewById(R.id.contact_item_tv_number);
    }

}
