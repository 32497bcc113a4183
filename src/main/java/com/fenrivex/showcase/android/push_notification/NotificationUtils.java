/*
 * Posts each push message as its own notification on one shared channel and removes all of the
 * app's notifications on request. On Android O and later the channel is created before each post.
 * Tapping a notification opens the launcher activity when the package has one, and the
 * notification then goes away.
 */
package com.fenrivex.showcase.android.push_notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows push messages in the notification area, and clears them when the app is opened.
 */
public class NotificationUtils {

    /**
     * Channel id and name are fixed, so every message lands on the same channel.
     */
    private static final String CHANNEL_ID = "push_messages";
    private static final String CHANNEL_NAME = "Messages";

    /**
     * Tapping the notification opens the app's launcher activity. Each message gets its own
     * notification.
     */
    public static void showNotificationMessage(Context context, String title, String message) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later drop notifications posted without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same values does nothing, so calling
            // this on every message is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // An application info icon of 0 means no icon is set, so the system chat icon is used
        // instead.
        int icon = context.getApplicationInfo().icon != 0
                ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package without a launcher activity yields null; the notification is then shown
        // without a tap action.
        if (launchIntent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Recent Android versions require a mutability flag on PendingIntents, and
                // FLAG_IMMUTABLE exists only from API 23.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
            // PendingIntent, updated with the latest launch intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, flags));
        }
        // The id is the current time in milliseconds cast to int, so messages usually get distinct
        // ids; two posted in the same millisecond share one, and the second replaces the first.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not just push messages.
        notificationManager.cancelAll();
    }
}
