/*
 * Shows a money-transfer message as a card with the amount formatted by StringUtil.transformMoney
 * and the bean's content as its message, with the bubble background removed. Only rows whose
 * message carries a bean get a click listener, which forwards the view, position and message to
 * the item click listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

public class MessageTransferHolder extends MessageContentHolder {
    public ViewGroup mItemLayout;
    public TextView mTvAmount;
    public TextView mTvMessage;

    public MessageTransferHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_transfer;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = itemView.findViewById(R.id.msg_transfer_item_layout);
        mTvAmount = itemView.findViewById(R.id.msg_transfer_tv_amount);
        mTvMessage = itemView.findViewById(R.id.msg_transfer_tv_message);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        // Clickable is cleared first. setOnClickListener makes the layout clickable again, so only
        // rows with a bean respond to taps.
        mItemLayout.setClickable(false);

        final CustomMessageBean bean = msg.getCustomMessage();
        // With no bean, the amount and message texts keep whatever a previous bind left in this
        // recycled holder.
        if (bean != null) {
            mTvAmount.setText(StringUtil.transformMoney(bean.getMoney()));
            mTvMessage.setText(bean.getContent());
            mItemLayout.setOnClickListener(v -> onItemClickListener.onMessageOnClick(v, position, msg));
        }

        msgContentFrame.setBackground(null);
    }
}
