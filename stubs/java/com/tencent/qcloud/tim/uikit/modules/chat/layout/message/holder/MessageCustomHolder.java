// Stand-in for TUIKit's custom message row: the bubble is emptied and the app's draw listener draws into it.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {
    public IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void initVariableViews() {
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        msgContentFrame.removeAllViews();
        if (onCustomMessageDrawListener != null) {
            onCustomMessageDrawListener.onDraw(this, msg);
        }
        // A drawer may give the frame plain ViewGroup params; its LinearLayout parent needs its own kind.
        ViewGroup.LayoutParams lp = msgContentFrame.getLayoutParams();
        if (!(lp instanceof LinearLayout.LayoutParams)) {
            msgContentFrame.setLayoutParams(new LinearLayout.LayoutParams(lp));
        }
    }

    @Override
    public ViewGroup getContentLayout() {
        return msgContentFrame;
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.addView(view);
    }
}
