// Stand-in for TUIKit's conversation list: rows with avatar, title, last message, time and unread count; swiping a row shows pin and delete.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListLayout extends RecyclerView {
    final List<ConversationInfo> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemSwipeClickListener swipeClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tuikit_conversation_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                bind(holder.itemView, position, data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    private void bind(View row, int position, ConversationInfo info) {
        View content = row.findViewById(R.id.conversation_item_content);
        content.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        ((TextView) row.findViewById(R.id.conversation_title)).setText(info.getTitle());
        MessageInfo last = info.getLastMessage();
        ((TextView) row.findViewById(R.id.conversation_last_msg)).setText(last == null ? ""
                : last.getMsgType() == V2TIMElem.V2TIM_ELEM_TYPE_TEXT ? String.valueOf(last.getExtra())
                : last.getTimMessage().getCustomElem().getDescription());
        ((TextView) row.findViewById(R.id.conversation_time)).setText(last == null ? ""
                : DateFormat.format("MM-dd HH:mm", last.getMsgTime() * 1000));
        TextView unread = row.findViewById(R.id.conversation_unread);
        unread.setText(String.valueOf(info.getUnRead()));
        unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
        ImageView icon = row.findViewById(R.id.conversation_icon);
        if (info.getIconUrl() != null && !info.getIconUrl().isEmpty()) {
            GlideEngine.loadCornerImage(icon, info.getIconUrl(), 8);
        } else {
            icon.setImageResource(R.drawable.default_head);
        }
        content.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position, info);
            }
        });
        content.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, position, info);
            }
            return itemLongClickListener != null;
        });
        TextView top = row.findViewById(R.id.conversation_sticky_top);
        top.setText(info.isTop() ? R.string.quit_chat_top : R.string.chat_top);
        top.setOnClickListener(v -> swipeClick(v, position, 0, info));
        row.findViewById(R.id.conversation_delete).setOnClickListener(v -> swipeClick(v, position, 1, info));
        row.scrollTo(0, 0);
    }

    private void swipeClick(View view, int position, int actionId, ConversationInfo info) {
        if (swipeClickListener != null) {
            swipeClickListener.onSwipeClick(view, position, actionId, info);
        }
    }

    void setData(List<ConversationInfo> list) {
        data.clear();
        data.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /** actionId 0: pin / unpin, 1: delete. */
    public void setOnItemSwipeClickListener(OnItemSwipeClickListener listener) {
        swipeClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo info);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, ConversationInfo info);
    }

    public interface OnItemSwipeClickListener {
        void onSwipeClick(View view, int position, int actionId, ConversationInfo info);
    }
}
