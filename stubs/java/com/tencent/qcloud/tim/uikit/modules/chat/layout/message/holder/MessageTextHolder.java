// Stand-in for TUIKit's text message row.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageTextHolder extends MessageContentHolder {
    private TextView msgBodyText;

    public MessageTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tuikit_message_text;
    }

    @Override
    public void initVariableViews() {
        msgBodyText = itemView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        MessageLayoutUI.Properties p = MessageLayoutUI.Properties.getInstance();
        // The text is shown as it is, unlike TUIKit's holder, which turns emoji codes in it into
        // face images.
        msgBodyText.setText(String.valueOf(msg.getExtra()));
        if (p.getChatContentFontSize() > 0) {
            msgBodyText.setTextSize(p.getChatContentFontSize());
        }
        int color = msg.isSelf() ? p.getRightChatContentFontColor() : p.getLeftChatContentFontColor();
        if (color != 0) {
            msgBodyText.setTextColor(color);
        }
    }
}
