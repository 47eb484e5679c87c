/*
 * Turns an incoming message into a notification. dispatchMessage skips messages the toolkit marks
 * as ignored, builds title and body with buildNotificationContent, and hands the result to the
 * MessageNotifier instance. Messages that convert to a call model with action 1 become a ringing
 * call notification, and everything else becomes a chat notification. No state is kept between
 * calls.
 */
package app.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;

public class PushMessageHandler {
    /**
     * Returns null, meaning no notification, when the message cannot be converted, was sent by the
     * current user, or has no offline push body and a type outside the listed set.
     */
    @Nullable
    public static NotificationContent buildNotificationContent(@NonNull V2TIMMessage message) {
        final Context context = TXApplication.getAppContext();
        final MessageInfo messageInfo = MessageInfoUtil.createMessageInfo(message);

        if (null == messageInfo) {
            return null;
        }
        if (messageInfo.isSelf()) {
            return null;
        }

        String title = null;
        String description = null;

        final V2TIMOfflinePushInfo pushInfo = message.getOfflinePushInfo();
        if (null != pushInfo) {
            title = pushInfo.getTitle();
            description = pushInfo.getDesc();
        }
        // The title falls back from the offline push title to the sender's alias or name, and
        // finally to the app label.
        if (TextUtils.isEmpty(title)) {
            title = messageInfo.getAliasOrName();
            if (TextUtils.isEmpty(title)) {
                final PackageManager packageManager = context.getPackageManager();
                final ApplicationInfo applicationInfo = context.getApplicationInfo();
                title = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            }
        }
        // The type is checked only when push info supplies no body. For example, type 7 with a
        // push body still notifies, while type 7 without one returns null.
        if (TextUtils.isEmpty(description)) {
            // only these message types produce a notification
            switch (messageInfo.getMsgType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 8:
                    // A non-null extra becomes the body through toString, otherwise a generic chat
                    // message string is used.
                    if (null != messageInfo.getExtra()) {
                        description = messageInfo.getExtra().toString();
                    } else {
                        description = context.getString(R.string.default_notif_chat_message);
                    }
                    break;
                default:
                    return null;
            }
        }

        return new NotificationContent(title, description);
    }

    public static void dispatchMessage(@NonNull V2TIMMessage message) {
        if (TUIKitUtils.ignoreNotification(message)) {
            return;
        }

        final NotificationContent content = buildNotificationContent(message);
        if (null == content) {
            return;
        }

        // Conversion is tried for every message, and a null result or any other action takes the
        // chat path.
        final CallModel callModel = CallModel.convert2VideoCallData(message);
        // action 1: incoming call dialing
        if (null != callModel && callModel.action == 1) {
            MessageNotifier.getInstance().showCallNotification(callModel, content);
        } else {
            MessageNotifier.getInstance().showChatNotification(message, content);
        }
    }

}
