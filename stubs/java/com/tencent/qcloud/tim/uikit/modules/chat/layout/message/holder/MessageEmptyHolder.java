// Stand-in for TUIKit's message row base: avatars, sender name, send state and the content frame the subclass layout goes into.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageEmptyHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final LinearLayout msgContentLl;
    public final FrameLayout msgContentFrame;
    public final ImageView leftUserIcon, rightUserIcon;
    public final TextView usernameText;
    public final View stateLayout;
    public MessageLayout.OnItemClickListener onItemClickListener;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        msgContentLl = itemView.findViewById(R.id.msg_content_ll);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        stateLayout = itemView.findViewById(R.id.message_status_layout);
        if (getVariableLayout() != 0) {
            View.inflate(itemView.getContext(), getVariableLayout(), msgContentFrame);
        }
        initVariableViews();
    }

    /** The layout put into the content frame, 0 for none. */
    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    /**
     * This stub draws no time row above a message, whereas the kit's rows can show the message
     * time above the bubble.
     */
    public void layoutViews(MessageInfo msg, int position) {
        MessageLayoutUI.Properties p = MessageLayoutUI.Properties.getInstance();
        boolean self = msg.isSelf();
        ((LinearLayout) rootView).setGravity(self ? Gravity.END : Gravity.START);
        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        ImageView icon = self ? rightUserIcon : leftUserIcon;
        int size = p.getAvatarSize() == null ? 40 : p.getAvatarSize()[0];
        icon.getLayoutParams().width = icon.getLayoutParams().height = Math.round(size * icon.getResources().getDisplayMetrics().density);
        String face = msg.getTimMessage().getFaceUrl();
        if (face == null || face.isEmpty()) {
            icon.setImageResource(p.getAvatar() != 0 ? p.getAvatar() : R.drawable.default_head);
        } else {
            GlideEngine.loadCornerImage(icon, face, p.getAvatarRadius());
        }
        icon.setOnClickListener(v -> onItemClickListener.onUserIconClick(v, position, msg));
        icon.setOnLongClickListener(v -> onItemClickListener.onUserIconLongClick(v, position, msg));
        usernameText.setText(msg.getAliasOrName());
        int nameVisibility = self ? p.getRightNameVisibility() : p.getLeftNameVisibility();
        usernameText.setVisibility(!msg.isGroup() ? View.GONE : nameVisibility >= 0 ? nameVisibility : self ? View.GONE : View.VISIBLE);
        if (p.getNameFontSize() > 0) {
            usernameText.setTextSize(p.getNameFontSize());
        }
        if (p.getNameFontColor() != 0) {
            usernameText.setTextColor(p.getNameFontColor());
        }
        stateLayout.setVisibility(self && msg.getStatus() != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC ? View.VISIBLE : View.GONE);
        stateLayout.findViewById(R.id.message_sending_pb).setVisibility(msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SENDING ? View.VISIBLE : View.GONE);
        stateLayout.findViewById(R.id.message_status_iv).setVisibility(msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
        msgContentFrame.setOnLongClickListener(v -> {
            onItemClickListener.onMessageLongClick(v, position, msg);
            return true;
        });
    }
}
