/*
 * A RecyclerView adapter that lists contacts, each with a checkbox, and records the checked ones
 * in mSelectedMembers. Checking a row adds it to that list and unchecking removes it. In exclusive
 * mode each check first clears the list, so one member stays selected. Every change is reported to
 * the OnSelectChangedListener. Binding restores each checkbox from the list, so the checkboxes
 * follow the list after each rebind.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import app.extensions.ViewGroupHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSelectAdapter extends RecyclerView.Adapter<GroupMemberHolder> {

    public List<ContactItemBean> mGroupMembers;
    /**
     * Membership is tested with contains and remove, so a member's identity depends on
     * ContactItemBean.equals.
     */
    public List<ContactItemBean> mSelectedMembers = new ArrayList<>();
    public final boolean mExclusive;

    public OnSelectChangedListener mSelectCallback;

    public GroupMemberSelectAdapter(List<ContactItemBean> data) {
        this(data, false);
    }

    public GroupMemberSelectAdapter(List<ContactItemBean> data, boolean exclusive) {
        mGroupMembers = data;
        mExclusive = exclusive;
    }

    /**
     * Posts both the swap and the refresh to the UI thread, so callers may be on any thread. The
     * list is kept by reference, and the current selection is not cleared.
     */
    public void setDataSource(@NonNull List<ContactItemBean> contacts) {
        BackgroundTasks.getInstance().runOnUiThread(() -> {
            mGroupMembers = contacts;
            notifyDataSetChanged();
        });
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mSelectCallback = listener;
    }

    public List<ContactItemBean> getSelectedMembers() {
        return mSelectedMembers;
    }

    /**
     * Does not notify the adapter, so checkboxes already on screen keep their state until they are
     * rebound.
     */
    public void clear() {
        mSelectedMembers.clear();
    }

    @Override
    @NonNull
    public GroupMemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewGroupHelper.inflate(parent, R.layout.item_group_member);
        return new GroupMemberHolder(view);
    }

    /**
     * 绑定成员数据
     */
    @Override
    public void onBindViewHolder(@NonNull GroupMemberHolder holder, int position) {
        final ContactItemBean member = mGroupMembers.get(position);
        if (!TextUtils.isEmpty(member.getAvatarurl())) {
            GlideEngine.loadImage(holder.memberIcon, member.getAvatarurl(), null);
        } else {
            holder.memberIcon.setImageResource(R.drawable.default_user_icon);
        }
        // The display name is the remark first, then the group name card, then the nickname.
        if (!TextUtils.isEmpty(member.getRemark())) {
            holder.memberName.setText(member.getRemark());
        } else if (!TextUtils.isEmpty(member.getNameCard())) {
            holder.memberName.setText(member.getNameCard());
        } else {
            holder.memberName.setText(member.getNickname());
        }
        holder.cbSelect.setVisibility(View.VISIBLE);
        // The old listener is removed before setChecked, so restoring the state of a recycled
        // holder does not fire the previous row's listener and change the selection.
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(mSelectedMembers.contains(member));
        holder.cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Only the list is cleared here. Another row's checkbox that is on screen stays
                // checked until a refresh rebinds it.
                if (mExclusive) {
                    mSelectedMembers.clear();
                }
                mSelectedMembers.add(member);
            } else {
                mSelectedMembers.remove(member);
            }
            if (mSelectCallback != null) {
                mSelectCallback.onSelectChanged(mSelectedMembers);
            }
        });

        // Tapping anywhere on the row toggles the checkbox, which runs the listener above.
        holder.itemView.setOnClickListener(v -> holder.cbSelect.toggle());
    }

    @Override
    public int getItemCount() {
        return mGroupMembers.size();
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(@NonNull List<ContactItemBean> members);
    }
}
