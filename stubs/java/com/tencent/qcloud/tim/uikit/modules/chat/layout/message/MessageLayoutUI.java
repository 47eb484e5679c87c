// Stand-in for TUIKit's message list base: the list, its custom-message drawer and the look settings (Properties).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;

public class MessageLayoutUI extends RecyclerView {
    protected final MessageListAdapter mAdapter = new MessageListAdapter();
    protected IGroupMessageClickListener mGroupMessageClickListener;

    public MessageLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(mAdapter);
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mAdapter.drawListener = listener;
    }

    /** Group live-room messages; the IM stand-in carries none, so it is only kept. */
    public void setIGroupMessageClickListener(IGroupMessageClickListener listener) {
        mGroupMessageClickListener = listener;
    }

    public interface IGroupMessageClickListener {
        boolean handleLiveMessage(GroupLiveInfo info, String groupId);
    }

    public static class GroupLiveInfo {
        public String anchorId;
    }

    /** Look of the message rows; values left unset keep the kit's defaults. */
    public static class Properties {
        private static final Properties INSTANCE = new Properties();
        private int avatarRadius, avatar, nameFontSize, nameFontColor, chatContentFontSize;
        private int leftChatContentFontColor, rightChatContentFontColor;
        private int leftNameVisibility = -1, rightNameVisibility = -1;
        private int tipsMessageFontSize, tipsMessageFontColor, chatTimeFontSize, chatTimeFontColor;
        private int[] avatarSize;
        private Drawable leftBubble, rightBubble, tipsMessageBubble, chatTimeBubble;

        public static Properties getInstance() {
            return INSTANCE;
        }

        public int getAvatarRadius() {
            return avatarRadius;
        }

        public void setAvatarRadius(int avatarRadius) {
            this.avatarRadius = avatarRadius;
        }

        /** {width, height} in dp. */
        public int[] getAvatarSize() {
            return avatarSize;
        }

        public void setAvatarSize(int[] avatarSize) {
            this.avatarSize = avatarSize;
        }

        public int getAvatar() {
            return avatar;
        }

        public void setAvatar(int avatar) {
            this.avatar = avatar;
        }

        public Drawable getLeftBubble() {
            return leftBubble;
        }

        public void setLeftBubble(Drawable leftBubble) {
            this.leftBubble = leftBubble;
        }

        public Drawable getRightBubble() {
            return rightBubble;
        }

        public void setRightBubble(Drawable rightBubble) {
            this.rightBubble = rightBubble;
        }

        public int getNameFontSize() {
            return nameFontSize;
        }

        public void setNameFontSize(int nameFontSize) {
            this.nameFontSize = nameFontSize;
        }

        public int getNameFontColor() {
            return nameFontColor;
        }

        public void setNameFontColor(int nameFontColor) {
            this.nameFontColor = nameFontColor;
        }

        public int getLeftNameVisibility() {
            return leftNameVisibility;
        }

        public void setLeftNameVisibility(int leftNameVisibility) {
            this.leftNameVisibility = leftNameVisibility;
        }

        public int getRightNameVisibility() {
            return rightNameVisibility;
        }

        public void setRightNameVisibility(int rightNameVisibility) {
            this.rightNameVisibility = rightNameVisibility;
        }

        public int getChatContentFontSize() {
            return chatContentFontSize;
        }

        public void setChatContentFontSize(int chatContentFontSize) {
            this.chatContentFontSize = chatContentFontSize;
        }

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public void setLeftChatContentFontColor(int color) {
            this.leftChatContentFontColor = color;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }

        public void setRightChatContentFontColor(int color) {
            this.rightChatContentFontColor = color;
        }

        /** Tips and time rows are not shown by this stand-in: these are kept only. */
        public void setTipsMessageBubble(Drawable bubble) {
            tipsMessageBubble = bubble;
        }

        public void setTipsMessageFontSize(int size) {
            tipsMessageFontSize = size;
        }

        public void setTipsMessageFontColor(int color) {
            tipsMessageFontColor = color;
        }

        public void setChatTimeBubble(Drawable bubble) {
            chatTimeBubble = bubble;
        }

        public void setChatTimeFontSize(int size) {
            chatTimeFontSize = size;
        }

        public void setChatTimeFontColor(int color) {
            chatTimeFontColor = color;
        }
    }
}
