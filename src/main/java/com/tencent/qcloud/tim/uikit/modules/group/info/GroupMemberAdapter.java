/*
 * Feeds a RecyclerView of group members, capped at a fixed number of member tiles that depends on
 * the group type and on whether the viewer owns the group, plus optional leading add and remove
 * tiles. setDataSource builds the item list in a local list, then swaps it into mGroupMembers on
 * the UI thread and refreshes. onBindViewHolder tells the tiles apart by the memberType sentinels.
 * It sends add or remove taps, with the stored GroupInfo, to the router set through
 * setManagerCallBack.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.v2.V2TIMGroupMember;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.media.FrescoUtil;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;

import app.extensions.ViewGroupHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MyViewHolder> {

    /**
     * Negative memberType values mark the add and remove tiles, so onBindViewHolder can tell them
     * from real members. They must not equal any role value that a real member carries.
     */
    public static final int ADD_TYPE = -100;
    public static final int DEL_TYPE = -101;
    // 普通成员在公开群限制人员数量
    public static final int NORMAL_PUBLIC_MAX_LIMIT = 12;
    // 普通成员在私有群，工作群限制人员数量
    public static final int NORMAL_PRIVATE_MAX_LIMIT = 11;
    // 群主在公开群限制人员数量
    public static final int OWNER_PUBLIC_MAX_LIMIT = 11;
    // 群主在私有群，工作群限制人员数量
    public static final int OWNER_PRIVATE_MAX_LIMIT = 10;
    // 普通成员在聊天室，会议群限制人员数量
    public static final int NORMAL_CHATROOM_MAX_LIMIT = NORMAL_PUBLIC_MAX_LIMIT;
    // 群主在聊天室，会议群限制人员数量
    public static final int OWNER_CHATROOM_MAX_LIMIT = OWNER_PUBLIC_MAX_LIMIT;

    /**
     * Kept from the last setDataSource call and passed unchanged to the router when an add or
     * remove tile is tapped.
     */
    public GroupInfo mGroupInfo;
    /**
     * The item list read by getItemCount and onBindViewHolder. setDataSource clears and refills it
     * in place rather than replacing the object.
     */
    public List<ContactItemBean> mGroupMembers = new ArrayList<>();
    /**
     * May be null; each tile tap checks it before forwarding.
     */
    public IGroupMemberRouter mTailListener;

    @Override
    public int getItemCount() {
        return mGroupMembers.size();
    }

    /**
     * Worked example: a private group whose viewer is the owner, with 30 members, keeps min(30,
     * 10) = 10 members. It inserts the remove tile at index 0 and then the add tile at index 0,
     * giving [add, remove, 10 members] = 12 items. A null member list yields an empty list, which
     * still clears the adapter.
     */
    public void setDataSource(GroupInfo info) {
        mGroupInfo = info;
        final List<ContactItemBean> members = new ArrayList<>();
        List<ContactItemBean> list = info.getMemberInfos();
        if (list != null) {
            int allSize = 0;
            // Any group type other than the five named leaves allSize at 0, so no members are
            // shown, though action tiles may still be added.
            if (TextUtils.equals(info.getGroupType(), "Private")
                || TextUtils.equals(info.getGroupType(), "Work")) {
                allSize = info.isOwner() ? Math.min(list.size(), OWNER_PRIVATE_MAX_LIMIT)
                    : Math.min(list.size(), NORMAL_PRIVATE_MAX_LIMIT);
            } else if (TextUtils.equals(info.getGroupType(), "Public")) {
                    allSize = info.isOwner() ? Math.min(list.size(), OWNER_PUBLIC_MAX_LIMIT)
                        : Math.min(list.size(), NORMAL_PUBLIC_MAX_LIMIT);
            } else if (TextUtils.equals(info.getGroupType(), "ChatRoom") ||
                       TextUtils.equals(info.getGroupType(), "Meeting")) {
                allSize = info.isOwner() ? Math.min(list.size(), OWNER_CHATROOM_MAX_LIMIT)
                    : Math.min(list.size(), NORMAL_CHATROOM_MAX_LIMIT);
            }

            // allSize is a min with list.size(), so subList(0, allSize) stays in range. addAll
            // copies the elements into the new members list.
            members.addAll(list.subList(0, allSize));
            ContactItemBean selfInfo = info.getSelfInfo();
            // The remove tile appears for the owner or for an admin, judged from the viewer's own
            // member entry. A null self entry counts as not admin.
            boolean isDelAdd = info.isOwner() || (selfInfo != null && selfInfo.getMemberType() == V2TIMGroupMember.V2TIM_GROUP_MEMBER_ROLE_ADMIN);
            if (isDelAdd) {
                ContactItemBean delBean = new ContactItemBean();
                delBean.setMemberType(DEL_TYPE);
                members.add(0, delBean);
            }
            // The add tile shows only for Private, Work and Public groups; ChatRoom, Meeting and
            // unrecognised types get none.
            boolean isShowAdd = TextUtils.equals(info.getGroupType(), "Private")
                || TextUtils.equals(info.getGroupType(), "Work");
            if (!isShowAdd && TextUtils.equals(info.getGroupType(), "Public")) {
                isShowAdd = true;
            }
            if (isShowAdd) {
                ContactItemBean addBean = new ContactItemBean();
                addBean.setMemberType(ADD_TYPE);
                // Inserted at the same index as the remove tile, so the add tile ends up first and
                // the remove tile second.
                members.add(0, addBean);
            }

        }
        // The list is built on the calling thread. It is applied to the adapter on the UI
        // thread, together with the notify.
        BackgroundTasks.getInstance().runOnUiThread(() -> {
            // The swap happens in the same UI-thread task as the notify, so the adapter does not
            // read the new list before it is told the data changed.
            mGroupMembers.clear();
            mGroupMembers.addAll(members);
            notifyDataSetChanged();
        });
    }

    public void setManagerCallBack(IGroupMemberRouter callBack) {
        mTailListener = callBack;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every branch resets the icon, name, text color and click listener because holders are
        // recycled across tile kinds. A field left unset would keep the previous tile's state.
        ContactItemBean bean = mGroupMembers.get(position);
        holder.memberIcon.setBackground(null);
        if (bean.getMemberType() == ADD_TYPE) {
            // Clears the actual image before setting the placeholder, so a recycled avatar does
            // not stay under the action icon.
            holder.memberIcon.setActualImageResource(0);
            FrescoUtil.placeholder(holder.memberIcon, R.drawable.vd_ic_member_add);
            holder.memberName.setText(R.string.add_group_member);
            holder.memberName.setTextColor(ThemeManager.getColor(R.color.text_secondary));
            holder.itemView.setOnClickListener(v -> {
                if (mTailListener != null) {
                    mTailListener.forwardAddMember(mGroupInfo);
                }
            });
        } else if (bean.getMemberType() == DEL_TYPE) {
            holder.memberIcon.setActualImageResource(0);
            FrescoUtil.placeholder(holder.memberIcon, R.drawable.vd_ic_member_delete);
            holder.memberName.setText(R.string.remove_group_member);
            holder.memberName.setTextColor(ThemeManager.getColor(R.color.text_secondary));
            holder.itemView.setOnClickListener(v -> {
                if (mTailListener != null) {
                    mTailListener.forwardDeleteMember(mGroupInfo);
                }
            });
        } else {
            holder.memberIcon.setActualImageResource(0);
            FrescoUtil.placeholder(holder.memberIcon, R.drawable.default_head);
            String name = bean.getAliasOrName();
            // With no alias or name, the member's local code is shown instead.
            if (TextUtils.isEmpty(name)) {
                holder.memberName.setText(bean.getLocalCode());
            } else {
                holder.memberName.setText(name);
            }
            holder.memberName.setTextColor(ThemeManager.getColor(R.color.text_element));
            // Member tiles are not clickable; this removes a listener left by a recycled add or
            // remove tile.
            holder.itemView.setOnClickListener(null);
            // The URI is loaded only when it is non-empty; without an avatar URL the default_head
            // placeholder stays.
            if (!TextUtils.isEmpty(bean.getAvatarurl())) {
                holder.memberIcon.setImageURI(bean.getAvatarurl());
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same item layout, since getItemViewType is not overridden and
        // viewType is ignored.
        View view = ViewGroupHelper.inflate(parent, R.layout.item_group_info_member);
        return new MyViewHolder(view);
    }

    /**
     * Caches the icon and name views of one tile.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView memberIcon;

        public final TextView memberName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            memberIcon = itemView.findViewById(R.id.group_member_icon);
            memberName = itemView.findViewById(R.id.group_member_name);
        }
    }
}
