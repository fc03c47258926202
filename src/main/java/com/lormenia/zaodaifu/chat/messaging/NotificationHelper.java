/*
 * Shows one system notification for chat content, but only while the app is not in the foreground.
 * One process-wide instance keeps the application context and the NotificationManager. Every call
 * posts under the same id, so a new notification replaces the previous one instead of stacking.
 * Tapping it opens the app's launch activity, and sound and vibration follow the flags in
 * ChatHelper's NotificationSettings.
 */
package com.lormenia.zaodaifu.chat.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.util.EasyUtils;
import com.lormenia.zaodaifu.chat.ChatHelper;
import com.lormenia.zaodaifu.chat.settings.NotificationSettings;

public class NotificationHelper {

    private static NotificationHelper instance = null;

    private Context context = null;
    /**
     * The same value serves as the notification id and as the PendingIntent request code.
     */
    private static int NOTIFICATION_ID = 341;

    private NotificationManager notificationManager = null;

    private NotificationHelper(Context ctx) {
        context = ctx;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the application context is stored. The context passed to any call after the first is
     * ignored.
     */
    public static NotificationHelper getInstance(Context ctx) {
        synchronized (NotificationHelper.class) {
            if (instance == null) {
                synchronized (NotificationHelper.class) {
                    instance = new NotificationHelper(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void showNotification(String contentText) {
        if (EasyUtils.isAppRunningForeground(context)) {
            return;
        }

        try {
            // The title is the app's label and the small icon is the app's own icon.
            String title = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            String packageName = context.getApplicationInfo().packageName;
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // FLAG_UPDATE_CURRENT, with the fixed request code, reuses one PendingIntent and
            // refreshes its extras on each call.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setTicker(contentText)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent);
            // The sound and vibrate switches of the notification settings screen.
            NotificationSettings settings = ChatHelper.getInstance().getNotificationSettings();
            if (settings.isSoundEnabled()) {
                builder.setSound(uri);
            }
            if (settings.isVibrateEnabled()) {
                // Only the default vibration is applied this way; the sound is set separately
                // above so both switches work on their own.
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            Notification notification = builder.build();

            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch(Exception e) {
            // Any failure while building or posting is only printed, and no notification appears.
            e.printStackTrace();
        }
    }

}
