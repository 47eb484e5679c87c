// Stand-in for TUIKit's message list: row callbacks and the long-press menu (copy for texts).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.List;

public class MessageLayout extends MessageLayoutUI {

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.itemClickListener = listener;
    }

    /** index: the message's place in the list (adapter position - 1, the header row being 0). */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        // In this stub only text messages get a long-press menu, and it offers just copy; TUIKit's
        // menu also offers items such as delete and revoke.
        if (messageInfo.getMsgType() != V2TIMElem.V2TIM_ELEM_TYPE_TEXT) {
            return;
        }
        TextView copy = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        copy.setPadding(pad, pad / 2, pad, pad / 2);
        copy.setText(R.string.tuikit_copy);
        copy.setBackgroundResource(R.drawable.bg_popup_menu);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        PopupWindow window = PopWindowUtil.popupWindow(copy, this, at[0], at[1]);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
            window.dismiss();
        });
    }

    public void setData(List<MessageInfo> messages) {
        mAdapter.setData(messages);
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        boolean onUserIconLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageOnClick(View view, int position, MessageInfo messageInfo);
    }
}
