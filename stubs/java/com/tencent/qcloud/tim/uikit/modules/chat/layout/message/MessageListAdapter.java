// Stand-in for TUIKit's message adapter: a header row, then one row per message; the app's custom types go to the first commit's holders, other custom messages to the draw listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCardHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageEmptyHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageExclusivePacketHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageNoticeHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessagePacketHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTextHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageTransferHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0, TEXT = 1, CUSTOM = 2, PACKET = 3, EXCLUSIVE_PACKET = 4, TRANSFER = 5, CARD = 6, NOTICE = 7;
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
        CustomMessageBean bean = info.getCustomMessage();
        switch (bean == null || bean.getMsgType() == null ? "" : bean.getMsgType()) {
            case CustomMessageBean.TYPE_PACK_SENT:
                return PACKET;
            case CustomMessageBean.TYPE_EXCLUSIVE_PACK:
                return EXCLUSIVE_PACKET;
            case CustomMessageBean.TYPE_TRANSFER_CASH:
                return TRANSFER;
            case CustomMessageBean.TYPE_SEND_CARD:
            case CustomMessageBean.TYPE_SEND_CARD_GROUP:
                return CARD;
            case CustomMessageBean.TYPE_PACK_RECEIVED:
            case CustomMessageBean.TYPE_GROUP_NOTIFICATION:
            case CustomMessageBean.TYPE_PACK_CLAIMED:
                return NOTICE;
            // Anything that is neither text nor one of the custom types above, image and voice
            // messages included, gets the custom row in this stub, whereas the kit has its own
            // rows for image, voice, video, file and tips messages.
            default:
                return CUSTOM;
        }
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
            case PACKET:
                return new MessagePacketHolder(row);
            case EXCLUSIVE_PACKET:
                return new MessageExclusivePacketHolder(row);
            case TRANSFER:
                return new MessageTransferHolder(row);
            case CARD:
                return new MessageCardHolder(row);
            case NOTICE:
                return new MessageNoticeHolder(row);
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
