/*
 * Lists system messages in a RecyclerView: each row shows the date, title and intro of one
 * SysMessageData, and tapping the row's check view opens SystemMessageActivity with that message's
 * body under a shared title. The adapter keeps the caller's list itself, so changes to it reach
 * the screen only after the caller notifies the adapter.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torteren.tximprojectnew.R;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageHolder> {
    public final List<SysMessageData> items;

    public SystemMessageAdapter(List<SysMessageData> data) {
        // Keeps a reference to the caller's list rather than a copy.
        items = data;
    }

    @Override
    public void onBindViewHolder(@NonNull SystemMessageHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public SystemMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_system_message, parent, false);
        return new SystemMessageHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * item view holder
     */
    public static class SystemMessageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sys_message_item_time)
        public TextView mSysMessageItemTime;
        @BindView(R.id.sys_message_item_title)
        public TextView mSysMessageItemTitle;
        @BindView(R.id.sys_message_item_intro)
        public TextView mSysMessageItemIntro;
        @BindView(R.id.sys_message_item_divider)
        public TextView mSysMessageItemDivider;
        @BindView(R.id.sys_message_item_check)
        public TextView mSysMessageItemCheck;

        public SystemMessageHolder(@NonNull View itemView) {
            super(itemView);
            // Views are bound once per holder; bind only refills text on each reuse.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final SysMessageData messageData) {
            mSysMessageItemTime.setText(messageData.getCreateDate());
            mSysMessageItemTitle.setText(messageData.getTitle());
            mSysMessageItemIntro.setText(messageData.getIntro());
            // A new listener replaces the old one on every bind, so a recycled row opens the
            // message it currently shows.
            mSysMessageItemCheck.setOnClickListener(v -> {
                // The screen title is always the shared message string, not the item's own title.
                String item_check = itemView.getResources().getString(R.string.message);
                SystemMessageActivity.start(itemView.getContext(), item_check, messageData.getMessage());
            });
        }
    }
}
