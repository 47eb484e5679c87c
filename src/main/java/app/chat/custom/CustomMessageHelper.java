/*
 * Hooks custom message rendering and extra input actions into a chat screen. setupChatLayout
 * registers a draw listener on the message list and adds input-panel actions. Taps on those
 * actions go to the CustomActionListener, so that listener must be set before any action is
 * tapped. When a message is drawn, the listener first reads the custom element as
 * CustomMessageData JSON for link messages. It then reads the message's extra as a JSON map and
 * picks a red packet, rich or link layout from its xiaoxileixing value.
 */
package app.chat.custom;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sx.sxim.R;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.Map;

public class CustomMessageHelper {

    public static final String TAG = "y";

    /**
     * Each action lambda reads this at tap time, not at setup, so it may be set after
     * setupChatLayout. If it is still null when an action is tapped, that tap throws.
     */
    public CustomActionListener actionListener;

    public void setActionListener(CustomActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public Context context;

    public CustomMessageHelper(Context context) {
        this.context = context;
    }

    public void setupChatLayout(ChatLayout chatLayout) {
        MessageLayoutUI messageListView = chatLayout.getMessageLayout();
        messageListView.setOnCustomMessageDrawListener(new CustomMessageDrawListener());
        messageListView.setIGroupMessageClickListener((messageInfo, content) -> {
            String loginUserId = ProfileManager.getInstance().getUserModel().userId;
            if (TextUtils.equals(messageInfo.anchorId, loginUserId)) {
                return true;
            }
            return true;
        });

        InputLayout inputLayout = chatLayout.getInputLayout();
        inputLayout.addAction(new InputMoreActionUnit()
                .setIconResId(R.drawable.vd_ic_more_redpack)
                .setTitleId(R.string.custom_action_redpack)
                .setOnClickListener(view -> actionListener.onRedPackClick()));
        // 명함 보내기
        inputLayout.addAction(new InputMoreActionUnit()
                .setIconResId(R.drawable.ic_more_name_card)
                .setTitleId(R.string.name_card)
                .setOnClickListener(view -> actionListener.onNameCardClick()));

        // Group chats get the exclusive-pack action and one-to-one chats get the transfer action.
        // Either way the chat ends up with three added input actions.
        if (chatLayout.isGroup()) {
            inputLayout.addAction(new InputMoreActionUnit()
                    .setIconResId(R.drawable.vd_ic_more_redpack)
                    .setTitleId(R.string.custom_action_exclusive_pack)
                    .setOnClickListener(view -> actionListener.onExclusivePackClick()));
        } else {
            inputLayout.addAction(new InputMoreActionUnit()
                    .setIconResId(R.drawable.vd_ic_more_transfer)
                    .setTitleId(R.string.custom_action_transfer)
                    .setOnClickListener(view -> actionListener.onTransferClick()));
        }
    }

    public static class CustomMessageDrawListener implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            // Messages whose element is not custom are left to the default rendering, and nothing
            // is bound for them.
            if (messageInfo.getTimMessage().getElemType() != V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = messageInfo.getTimMessage().getCustomElem();

            CustomMessageData messageData = null;
            try {
                // The element's bytes are decoded with the platform default charset before Gson
                // maps them. Malformed JSON throws, the exception is caught, and messageData stays
                // null.
                String str = new String(customElem.getData());
                messageData = new Gson().fromJson(str, CustomMessageData.class);
            } catch (Exception e) {
            }

            if (messageData != null) {
                // A link layout is bound when messageType is TEXT_LINK, or when it is 4 and type
                // equals TEXT_TYPE_TEXT_LINK. JSON with messageType 0 binds nothing here.
                if (messageData.messageType == CustomMessageData.TEXT_LINK  || (messageData.messageType == 4 && CustomMessageData.TEXT_TYPE_TEXT_LINK
                        .equals(messageData.type))) {
                    // 텍스트+링크 메시지
                    CustomLinkMessageView.bindLinkMessage(parent, messageData);
                }
            }

            try {
                String str1 = messageInfo.getExtra().toString();
                // This step runs whatever the first step found. A missing extra, or a map without
                // xiaoxileixing, throws and is caught, so no layout is added from it.
                Map map = new Gson().fromJson(str1, Map.class);
                // Gson reads JSON numbers in an untyped Map as Double. A numeric 30 therefore
                // becomes "30.0" and falls to the last branch, so only string values match the
                // cases below.
                String xiaoxileixing = map.get("xiaoxileixing").toString();
                // "31" binds nothing, "30" binds a red packet and "20" to "22" bind a rich
                // message. Any other value binds a link view from messageData, which may be null
                // and then shows the unsupported notice.
                if(!xiaoxileixing.equals("31")){
                    if(xiaoxileixing.equals("30")){
                        CustomRedPacketMessageView.bindRedPacketMessage(parent, map);
                    }else if(xiaoxileixing.equals("22") || xiaoxileixing.equals("21") || xiaoxileixing.equals("20") ){
                        CustomRichMessageView.bindRichMessage(parent, map);
                    }else{
                        CustomLinkMessageView.bindLinkMessage(parent, messageData);
                    }

                }

            }catch (Exception e){
                System.out.println("xxxx");
            }

        }
    }

    public interface CustomActionListener {

        void onRedPackClick();

        void onExclusivePackClick();

        void onTransferClick();

        void onNameCardClick();

    }
}
