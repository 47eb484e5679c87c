// Stand-in for TUIKit's contact adapter: the first commit's ContactHeaderHolder (with apply counts) and ContactHolder rows, with optional selection.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.holder.ContactHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.contact.holder.ContactHolder;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final List<ContactItemBean> data = new ArrayList<>();
    boolean hasHeader;
    ContactListView.OnItemClickListener itemClickListener;
    private OnSelectChangedListener selectChangedListener;
    private boolean singleSelectMode;
    private ApplyMessage applyMessage;

    public void setApplyMessage(ApplyMessage applyMessage) {
        this.applyMessage = applyMessage;
        notifyDataSetChanged();
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        this.singleSelectMode = singleSelectMode;
    }

    /** Shows a check box on each row. */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        selectChangedListener = listener;
        notifyDataSetChanged();
    }

    void setData(List<ContactItemBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader && position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasHeader ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new ContactHeaderHolder(inflater.inflate(R.layout.tuikit_contact_header, parent, false));
        }
        return new ContactHolder(inflater.inflate(R.layout.tuikit_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactHeaderHolder) {
            ContactHeaderHolder header = (ContactHeaderHolder) holder;
            badge(header.mFriendApply, applyMessage == null ? 0 : applyMessage.getFriendNum());
            badge(header.mGroupApply, applyMessage == null ? 0 : applyMessage.getGroupNum());
            header.mFriendNum.setText(String.valueOf(data.size()));
            for (View v : new View[]{header.mNewFriends, header.mGroupNotification, header.mMyGroups}) {
                v.setOnClickListener(view -> click(view, 0, null));
            }
            return;
        }
        ContactHolder row = (ContactHolder) holder;
        ContactItemBean bean = data.get(position - (hasHeader ? 1 : 0));
        row.tvName.setText(bean.getAliasOrName());
        if (bean.getAvatarurl() != null && !bean.getAvatarurl().isEmpty()) {
            GlideEngine.loadCornerImage(row.ivAvatar, bean.getAvatarurl(), 8);
        } else {
            row.ivAvatar.setImageResource(R.drawable.default_head);
        }
        row.ccSelect.setVisibility(selectChangedListener != null ? View.VISIBLE : View.GONE);
        row.ccSelect.setChecked(bean.isSelected());
        row.itemView.setOnClickListener(v -> {
            if (selectChangedListener == null) {
                click(v, position, bean);
                return;
            }
            if (singleSelectMode && !bean.isSelected()) {
                for (ContactItemBean other : data) {
                    other.setSelected(false);
                }
            }
            bean.setSelected(!bean.isSelected());
            notifyDataSetChanged();
            selectChangedListener.onSelectChanged(bean, bean.isSelected());
        });
    }

    private void click(View view, int position, ContactItemBean bean) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, bean);
        }
    }

    private static void badge(TextView view, int count) {
        view.setText(String.valueOf(count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }
}
