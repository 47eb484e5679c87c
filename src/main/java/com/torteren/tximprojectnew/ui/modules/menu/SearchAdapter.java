/*
 * Renders search results of three kinds, users, groups and members, by converting each one to a
 * ContactItemBean through LocalizeHelper. Each bean is bound into a row with an avatar, a name and
 * a click that opens ProfileActivity. The adapter reads the same list the caller passes in, so the
 * caller's additions show once notifyDataSetChanged is called.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import app.extensions.ContextUtilsKt;
import app.extensions.ViewGroupHelper;

import java.util.List;

/**
 * 搜索适配器
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    /**
     * This is the caller's own list, not a copy. Items of any type other than the three handled in
     * onBindViewHolder get no bindData call.
     */
    public final List<?> items;

    public SearchAdapter(@NonNull List<?> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewGroupHelper.inflate(parent, R.layout.item_search);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        // For a user, the local friend list is queried by txCode. A non-empty remark found there
        // is written into the item itself before conversion, so the converted bean is built with
        // it.
        Object data = items.get(position);
        ContactItemBean bean;
        if (data instanceof LocalUserInfo) {
            TIMFriendshipManager manager = TIMFriendshipManager.getInstance();
            LocalUserInfo userInfo = (LocalUserInfo) data;
            TIMFriend friend = manager.queryFriend(userInfo.txCode);
            if (friend != null && !TextUtils.isEmpty(friend.getRemark())) {
                userInfo.remark = friend.getRemark();
            }
            bean = LocalizeHelper.convertFriendInfo(userInfo);
        } else if (data instanceof LocalGroupInfo) {
            bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) data);
        } else if (data instanceof LocalMemberInfo) {
            bean = LocalizeHelper.convertLocalMemberInfo((LocalMemberInfo) data);
        } else {
            return;
        }

        holder.bindData(bean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_search_content)
        public View mContentView;
        @BindView(R.id.item_search_avatar)
        public ImageView mAvatar;
        @BindView(R.id.item_search_tv_name)
        public TextView mTvName;

        /**
         * Views are bound once per holder, when it is created, and reused for every item it later
         * shows.
         */
        public SearchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(@NonNull ContactItemBean bean) {
            // The corner radius comes from the avatar_corner_size dimension, converted to pixels.
            int cornerSize = ContextUtilsKt.dimensionPixelSize(R.dimen.avatar_corner_size);
            GlideEngine.loadCornerImage(mAvatar, bean.getAvatarurl(), cornerSize);
            mTvName.setText(bean.getAliasOrName());
            // The click captures this bean, so each rebind replaces the listener with one for the
            // new item. The value 4 is passed to ProfileActivity.start as it is.
            mContentView.setOnClickListener(v -> ProfileActivity.start(v.getContext(), bean, 4));
        }
    }
}
