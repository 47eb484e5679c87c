/*
 * Posts one-off high-importance notifications through the system NotificationManager, which is
 * fetched once from the application context. showNotification builds a big-text notification with
 * the app icon and makes sure its channel exists on Android 8.0 and later by calling
 * createChannel. It then posts the notification using the caller's request code as the
 * notification ID. The manager is the only state, and callers normally reach it through the lazily
 * created instance from getInstance.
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
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalnoza.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

public class ChannelNotifier {

    public static final int NOTIFICATION_ID = 4097;

    public final NotificationManager notificationManager;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized on first use,
     * and JVM class initialization runs that constructor once even when the first calls happen
     * concurrently.
     */
    public static class InstanceHolder {
        public static final ChannelNotifier INSTANCE = new ChannelNotifier();

        public static ChannelNotifier getInstance() {
            return INSTANCE;
        }
    }

    public static ChannelNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Needs TXApplication's application context to be available, since the manager is looked up
     * once here and kept for the object's lifetime.
     */
    public ChannelNotifier() {
        final Context context = TXApplication.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Rasterizes a drawable resource into an ARGB_8888 bitmap of its intrinsic size for the large
     * icon, and returns null when the resource yields no drawable.
     */
    private Bitmap loadIconBitmap(Context context, @DrawableRes int iconResId) {
        final Drawable drawable = ContextCompat.getDrawable(context, iconResId);
        if (null == drawable) {
            return null;
        }
        // A drawable with no intrinsic size reports -1, and createBitmap throws on non-positive
        // dimensions rather than returning null.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (null == bitmap) {
            return null;
        }
        final Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, otherwise the drawable paints into an empty rectangle
        // and the bitmap stays transparent.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Registers a high-importance channel with lights, vibration and the default notification
     * sound. The system keeps the first settings for an existing ID, so later calls with the same
     * ID only refresh its name and description.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel(Context context, String id, @StringRes int name, @StringRes int description) {
        final Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        final NotificationChannel channel = new NotificationChannel(id, context.getString(name), NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.setLightColor(Color.MAGENTA);
        channel.enableVibration(true);
        // The pattern alternates off and on durations in milliseconds: wait 100, vibrate 300,
        // pause 200, vibrate 300.
        channel.setVibrationPattern(new long[] { 100, 300, 200, 300 });
        channel.setSound(sound, attributes);
        channel.setDescription(context.getString(description));
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * requestCode doubles as the notification ID, so a second call with the same code replaces the
     * earlier notification instead of adding another.
     */
    public void showNotification(Context context, String channelId, @StringRes int channelName, @StringRes int channelDescription, String title, String description, int requestCode) {
        // Empty or null body text posts nothing, and no channel is created in that case.
        if (TextUtils.isEmpty(description)) return;

        final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(description);
        // Tapping opens whichever activity handles a bare VIEW intent. FLAG_ACTIVITY_NEW_TASK is
        // needed because the context passed in may not be an activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);

        final Bitmap largeIcon = loadIconBitmap(context, R.drawable.vd_icon_notification);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.vd_icon_notification)
                .setStyle(style)
                .setContentTitle(title)
                .setContentText(description)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // The channel must exist before notify on 8.0 and later or the system drops the
        // notification, while older versions ignore the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, channelId, channelName, channelDescription);
        }

        final Notification notification = builder.build();
        notificationManager.notify(requestCode, notification);
    }


}
