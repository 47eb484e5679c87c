// Stand-in for TUIKit's bubble message row: the left or right bubble, then the subclass draws its content.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageContentHolder extends MessageEmptyHolder {

    public MessageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
        MessageLayoutUI.Properties p = MessageLayoutUI.Properties.getInstance();
        if (msg.isSelf()) {
            if (p.getRightBubble() != null) {
                msgContentFrame.setBackground(p.getRightBubble().getConstantState().newDrawable());
            } else {
                msgContentFrame.setBackgroundResource(R.drawable.bg_chat_bubble_self);
            }
        } else if (p.getLeftBubble() != null) {
            msgContentFrame.setBackground(p.getLeftBubble().getConstantState().newDrawable());
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.bg_chat_bubble);
        }
        layoutVariableViews(msg, position);
    }

    public abstract void layoutVariableViews(MessageInfo msg, int position);
}
