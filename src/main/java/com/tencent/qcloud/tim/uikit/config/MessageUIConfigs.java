/*
 * Writes one fixed style into the shared MessageLayoutUI.Properties singleton: avatar shape and
 * default image, left and right bubble drawables, name and content fonts and colors, and tip and
 * time styles. Because it writes into a single shared instance, each call overwrites earlier
 * settings. It has to run before message layouts read these properties for them to pick up these
 * values.
 */
package com.tencent.qcloud.tim.uikit.config;

import android.view.View;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;

import app.extensions.ContextUtilsKt;

public class MessageUIConfigs {

    public static void setupProperties() {
        MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
        properties.setAvatarRadius(4);
        properties.setAvatarSize(new int[]{42, 42});
        properties.setAvatar(R.drawable.default_head);
        // The right side uses the self bubble and white content text below. The left side uses the
        // plain bubble with the primary text color, so each text color matches its bubble.
        properties.setRightBubble(ContextUtilsKt.drawableOf(R.drawable.bg_chat_bubble_self));
        properties.setLeftBubble(ContextUtilsKt.drawableOf(R.drawable.bg_chat_bubble));
        properties.setNameFontSize(12);
        properties.setNameFontColor(ContextUtilsKt.colorOf(R.color.text_secondary));
        // Names are shown on both sides, in the same secondary color and size.
        properties.setLeftNameVisibility(View.VISIBLE);
        properties.setRightNameVisibility(View.VISIBLE);
        properties.setChatContentFontSize(14);
        properties.setRightChatContentFontColor(ContextUtilsKt.colorOf(R.color.white));
        properties.setLeftChatContentFontColor(ContextUtilsKt.colorOf(R.color.text_primary));
        properties.setTipsMessageBubble(null);
        properties.setTipsMessageFontSize(12);
        properties.setTipsMessageFontColor(ContextUtilsKt.colorOf(R.color.text_secondary));
        properties.setChatTimeBubble(null);
        properties.setChatTimeFontSize(12);
        properties.setChatTimeFontColor(ContextUtilsKt.colorOf(R.color.text_secondary));
    }
}
