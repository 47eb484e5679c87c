/*
 * Shows chat and incoming-call notifications on two channels whose IDs are read from string
 * resources in the constructor. createNotificationChannels registers both channels, and the two
 * show methods then post under fixed IDs, so each new chat replaces the previous chat notification
 * and each call replaces the previous call notification. A main-looper Handler carries the delayed
 * timeout update for calls on versions before 8.0. A chat notification clears both that pending
 * update and any visible call notification. The manager and handler are shared by all calls on the
 * instance from getInstance.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalnoza.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.CallModel;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class MessageNotifier {
    public static final String LOG_TAG = "MessageNotification";

    // 通知渠道 IDs
    public final String defaultChannelId;
    public final String trtcChannelId;

    // Notification Ids
    public static final int CHAT_NOTIFICATION_ID = 4096;
    /**
     * Call posts use trtcChannelId as the tag, so cancel and notify must pass that tag together
     * with this ID to reach the call notification.
     */
    public static final int CALL_NOTIFICATION_ID = 4097;

    /**
     * Null when the service lookup fails, and each method that uses it checks it first and returns
     * quietly.
     */
    public NotificationManager notificationManager;

    /**
     * Registers the chat channel, then the call channel. Run this before posting on 8.0 and later,
     * since neither show method creates a channel.
     */
    public void createNotificationChannels(Context context) {
        if (null == notificationManager) {
            Log.e(LOG_TAG, "get NotificationManager failed");
            return;
        }
        createChannels(context, false);
        createChannels(context, true);
    }

    /**
     * The flag picks the channel. True gives the call channel with the ringtone sound,
     * communication-request usage and a long vibration, and false gives the chat channel with the
     * notification sound.
     */
    private void createChannels(Context context, boolean isTRTC) {
        if (null == notificationManager) {
            return;
        }
        // Channels exist only from 8.0, so on older versions this does nothing and sound comes
        // from each notification's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = isTRTC ? trtcChannelId : defaultChannelId;
            final int channelName = isTRTC ? R.string.trtc_notif_channel : R.string.default_notif_channel;
            final int description = isTRTC ? R.string.trtc_notif_channel_desc : R.string.default_notif_channel_desc;

            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, context.getString(channelName),
                            NotificationManager.IMPORTANCE_HIGH);
            // 设置描述
            notificationChannel.setDescription(context.getString(description));
            // 设置灯光
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.MAGENTA);
            // 设置震动
            notificationChannel.enableVibration(true);

            Uri soundUri;
            AudioAttributes attributes;
            if (isTRTC) {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_REQUEST)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                // Zero delay, then vibrate 1000 ms, pause 1000, vibrate 1000, pause 1000.
                notificationChannel.setVibrationPattern(new long[] { 0, 1000, 1000, 1000, 1000 });
            } else {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                // Wait 100 ms, vibrate 300, pause 200, vibrate 300.
                notificationChannel.setVibrationPattern(new long[] { 100, 300, 200, 300 });
            }

            notificationChannel.setSound(soundUri, attributes);
            // Re-creating an existing channel ID keeps the sound and vibration first registered on
            // the device, so changing these values needs a new channel ID.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static class InstanceHolder {
        public static final MessageNotifier INSTANCE = new MessageNotifier();

        public static MessageNotifier getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Bound to the main looper, so delayed call updates run on the UI thread. Its queue is emptied
     * by cancelTimeout and by every chat notification.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 30 * 1000 = 30000 ms, used both for setTimeoutAfter and for the pre-8.0 delayed update.
     */
    public static final int CALL_TIMEOUT_MS = 30 * 1000;

    /**
     * Passing null removes every pending callback and message on this handler, including any
     * scheduled pre-8.0 call timeout update.
     */
    public void cancelTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    public static MessageNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads both channel IDs and the manager from TXApplication's context, so that context must be
     * available before the first getInstance call.
     */
    public MessageNotifier() {
        final Context context = TXApplication.getAppContext();
        defaultChannelId = context.getString(R.string.default_notif_channel_id);
        trtcChannelId = context.getString(R.string.trtc_notif_channel_id);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Same rasterization as in ChannelNotifier: a drawable without intrinsic size makes
     * createBitmap throw, and a missing resource gives a null large icon.
     */
    private Bitmap loadIconBitmap(Context context, @DrawableRes int iconResId) {
        final Drawable drawable = ContextCompat.getDrawable(context, iconResId);
        if (null == drawable) {
            return null;
        }
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (null == bitmap) {
            return null;
        }
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Posts the ringing call notification on the call channel, with title and body from content
     * and the call model carried in the tap intent.
     */
    public void showCallNotification(CallModel model, NotificationContent content) {
        if (null == notificationManager) {
            return;
        }
        // Uses the application context rather than a caller's context, which is why the intent
        // below needs FLAG_ACTIVITY_NEW_TASK.
        final Context context = TXApplication.getAppContext();
        final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(content.description);

        // 创建 PendingIntent
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("xinliao://com.torteren.tximprojectnew/call"))
                .putExtra("extra_chat_info", model)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request code 0 with the same call URI resolves to one shared PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the latest model extra, so tapping an older call
        // notification opens with the newest model.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Bitmap largeIcon = loadIconBitmap(context, R.drawable.vd_icon_notification);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, trtcChannelId)
                .setLargeIcon(largeIcon)
                .setSmallIcon(com.dalnoza.R.drawable.vd_icon_notification)
                .setStyle(style)
                .setContentTitle(content.title)
                .setContentText(content.description)
                .setTimeoutAfter(CALL_TIMEOUT_MS)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(contentIntent)
                .setTicker(context.getString(R.string.default_notif_chat_message))
                .setWhen(System.currentTimeMillis());

        final Notification notification = builder.build();
        // The insistent flag repeats the sound until the notification is cancelled or the shade is
        // opened, so the call keeps ringing.
        notification.flags |= Notification.FLAG_INSISTENT;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Android 8.0 之前的版本，需要在接听超时后更新通知内容
            handler.postDelayed(() -> {
                // Cancelling first and then notifying with the same tag and ID re-posts the call
                // with only the text changed. The rebuilt notification lacks FLAG_INSISTENT, so
                // the repeating sound stops.
                notificationManager.cancel(trtcChannelId, CALL_NOTIFICATION_ID);
                builder.setContentText("通话失去响应");
                final Notification notification1 = builder.build();
                notificationManager.notify(trtcChannelId, CALL_NOTIFICATION_ID, notification1);
            }, CALL_TIMEOUT_MS);
        }
        // On older versions each call queues its own delayed update, and only cancelTimeout or a
        // chat notification removes them.
        notificationManager.notify(trtcChannelId, CALL_NOTIFICATION_ID, notification);
    }

    /**
     * Posts a chat notification that opens the conversation for the message's group or, when it
     * has no group ID, for its sender.
     */
    public void showChatNotification(V2TIMMessage message, NotificationContent content) {
        if (null == notificationManager) {
            return;
        }

        // Drops any pending pre-8.0 call update so it cannot re-post the call notification that is
        // cancelled further down.
        handler.removeCallbacksAndMessages(null);

        final Context context = TXApplication.getAppContext();
        // Group messages key on the group ID. For example, an empty group ID with user ID u1 gives
        // ChatInfo(u1, false).
        final boolean isGroup = !TextUtils.isEmpty(message.getGroupID());
        final String id = isGroup ? message.getGroupID() : message.getUserID();
        final ChatInfo chatInfo = new ChatInfo(id, isGroup);
        chatInfo.setChatName(content.title);

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("xinliao://com.torteren.tximprojectnew/chat"))
                .putExtra("extra_chat_info", chatInfo)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Uses the same request code 0 as calls, but the chat URI differs, so chat and call taps
        // get separate PendingIntents. Successive chats share one, whose extra is replaced by the
        // newest chat.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(content.description);
        final Bitmap largeIcon = loadIconBitmap(context, R.drawable.vd_icon_notification);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, defaultChannelId)
                .setLargeIcon(largeIcon)
                .setSmallIcon(com.dalnoza.R.drawable.vd_icon_notification)
                .setStyle(style)
                .setContentTitle(content.title)
                .setContentText(content.description)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setTicker(context.getString(R.string.default_notif_chat_message))
                .setWhen(System.currentTimeMillis());
        final Notification notification = builder.build();

        // A new chat ends any visible call notification, matching the tag and ID used when the
        // call was posted.
        notificationManager.cancel(trtcChannelId, CALL_NOTIFICATION_ID);

        // Auto-cancel removes the notification when it is tapped, and the fixed chat ID means each
        // message replaces the previous one.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(defaultChannelId, CHAT_NOTIFICATION_ID, notification);
    }
}
