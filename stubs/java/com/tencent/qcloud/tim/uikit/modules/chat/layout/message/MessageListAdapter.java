// Stand-in for TUIKit's message adapter: a header row, then one row per message; custom messages go to the draw listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageEmptyHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0, TEXT = 1, CUSTOM = 2;
    private final List<MessageInfo> data = new ArrayList<>();
    IOnCustomMessageDrawListener drawListener;
    MessageLayout.OnItemClickListener itemClickListener;

    void setData(List<MessageInfo> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        MessageInfo info = data.get(position - 1);
        if (info.getMsgType() == V2TIMElem.V2TIM_ELEM_TYPE_TEXT) {
            return TEXT;
        }
        return CUSTOM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuikit_message_item, parent, false);
        switch (viewType) {
            case TEXT:
                return new MessageTextHolder(row);
            default:
                return new MessageCustomHolder(row);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MessageEmptyHolder)) {
            return;
        }
        MessageEmptyHolder row = (MessageEmptyHolder) holder;
        row.onItemClickListener = itemClickListener;
        if (row instanceof MessageCustomHolder) {
            ((MessageCustomHolder) row).onCustomMessageDrawListener = drawListener;
        }
        row.layoutViews(data.get(position - 1), position);
    }
}
