/*
 * Binds a contact-card custom message into a chat row. It shows the card's face image and a name,
 * which is the friend remark when the card's TXCode belongs to a friend with a non-empty remark
 * and the card's own name otherwise. Tapping the card layout forwards the view, row position and
 * message to the shared item click listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCardHolder extends MessageContentHolder {
    public View mItemLayout;
    public SimpleDraweeView mAvatar;
    public TextView mTvName;

    public MessageCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_card;
    }

    @Override
    public void initVariableViews() {
        mItemLayout = itemView.findViewById(R.id.msg_card_item_layout);
        mAvatar = itemView.findViewById(R.id.msg_card_avatar);
        mTvName = itemView.findViewById(R.id.msg_card_tv_name);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        // The bubble background depends only on whether the message was sent by the current user.
        if (msg.isSelf()) {//是否是自己发送的消息
            msgContentFrame.setBackgroundResource(R.drawable.bg_live_bubble_self);
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.bg_chat_bubble);
        }
        mAvatar.setImageURI(msg.getCustomMessage().getFace());
        //查询好友列表   判断是否是好友
        TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(msg.getCustomMessage().getTXCode());
        if (timFriend != null && timFriend.getRemark() != null && !TextUtils.isEmpty(timFriend.getRemark())) {
            mTvName.setText(timFriend.getRemark());
        } else {
            mTvName.setText(msg.getCustomMessage().getName());
        }
        // The listener is replaced on every bind, so a recycled holder always reports the position
        // and message of its current row.
        mItemLayout.setOnClickListener(view -> onItemClickListener.onMessageOnClick(view, position, msg));
    }
}
