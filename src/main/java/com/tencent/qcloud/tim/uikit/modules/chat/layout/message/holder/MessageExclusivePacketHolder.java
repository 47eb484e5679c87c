/*
 * Turns the base red-packet row into an exclusive packet addressed to one receiver. It runs the
 * base binding, then swaps the background, hides the divider, relabels the card and shows a
 * receiver line. In group chats it can collapse the whole row for members who are neither the
 * sender nor the receiver. The receiver text is also refreshed in updateRedPackState, which the
 * base class calls either during binding or later from its network callback.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageExclusivePacketHolder extends MessagePacketHolder {

    public TextView mTvReceiver;

    public MessageExclusivePacketHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initVariableViews() {
        // Super must run first: the base hides the receiver view, and showing it afterwards is
        // what leaves it visible.
        super.initVariableViews();
        mTvReceiver = itemView.findViewById(R.id.msg_packet_tv_receiver);
        mTvReceiver.setVisibility(View.VISIBLE);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The base bind sets the label to the app label plus the packet string, so these overrides
        // only take effect because they come after it.
        super.layoutVariableViews(msg, position);

        mPacketBg.setImageResource(R.drawable.pic_packet_exclusive_bg);
        mPacketDivider.setVisibility(View.INVISIBLE);
        mTvLabel.setText(R.string.msg_red_pack_exclusive);

        CustomMessageBean bean = msg.getCustomMessage();
        // With no bean, the method returns before touching row visibility or the receiver text, so
        // a recycled row keeps its previous state.
        if (bean == null) {
            return;
        }

        // 判断当前身份是否发送者或接收者
        if (msg.isGroup()) {
            // Hiding applies only when getChakanzhuanshu() is 2. Any other value, and every
            // one-to-one message, skips the hiding logic.
            if (bean.getChakanzhuanshu() == 2) {
                String mTXCode = V2TIMManager.getInstance().getLoginUser();
                boolean isInGroup = true;
                // isInGroup stays true unless the current chat info is a GroupInfo, in which case
                // it takes the value of isNormal().
                ChatInfo chatInfo = GroupChatManagerKit.getInstance().getCurrentChatInfo();
                if (chatInfo instanceof GroupInfo){
                    GroupInfo groupInfo = (GroupInfo)chatInfo;
                    isInGroup = groupInfo.isNormal();
                }

                // Example: the login user is C, the sender is A and the receiver is B. If
                // isInGroup is true, the row is hidden. If isNormal() returned false, the row
                // stays visible.
                if (!bean.getTXCode().equals(mTXCode) && !bean.getReceiverTxCode().equals(mTXCode) && isInGroup) {
                    setRootViewVisible(false);
                } else {
                    setRootViewVisible(true);
                }
            } else {
                setRootViewVisible(true);
            }
        }

        TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(bean.getReceiverTxCode());
        String receiverText;
        if (timFriend != null && !TextUtils.isEmpty(timFriend.getRemark())) {
            receiverText = itemView.getResources().getString(R.string.red_pack_receiver, timFriend.getRemark());
        } else {
            receiverText = itemView.getResources().getString(R.string.red_pack_receiver, bean.getReceiverName());
        }
        mTvReceiver.setText(receiverText);
    }

    /**
     * Setting the visibility to GONE and the height to 0 together collapses the row. The visible
     * branch restores WRAP_CONTENT so that a recycled, previously hidden holder reappears.
     */
    public void setRootViewVisible(boolean visible) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            rootView.setVisibility(View.GONE);
            params.height = 0;
        }
        rootView.setLayoutParams(params);
    }

    @Override
    public void updateRedPackState(final MessageInfo msg, final CustomMessageBean bean) {
        // Super renders the claimed, expired or unclaimed state. Then the receiver line is
        // recomputed with the same remark-or-name rule as in the bind.
        super.updateRedPackState(msg, bean);

        if (bean != null) {
            TIMFriend timFriend = TIMFriendshipManager.getInstance().queryFriend(bean.getReceiverTxCode());
            String receiverText;
            if (timFriend != null && !TextUtils.isEmpty(timFriend.getRemark())) {
                receiverText = itemView.getResources().getString(R.string.red_pack_receiver, timFriend.getRemark());
            } else {
                receiverText = itemView.getResources().getString(R.string.red_pack_receiver, bean.getReceiverName());
            }
            mTvReceiver.setText(receiverText);
        }
    }
}
