/*
 * Posts a notification that opens a given activity when tapped. showNotification builds it on the
 * "mychannel" channel, makes sure that channel exists, then posts it under one fixed id, so each
 * call replaces the previous notification instead of stacking. createNotificationChannel acts only
 * on Android 8.0 (API 26) and above. It creates the channel only when a lookup finds none.
 */
package com.message.unseen.unseen.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.message.unseen.unseen.R;

public class NotificationHelper {
    public static void showNotification(Context context,
                                        String title,
                                        String content,
                                        Class<?> activity) {

        // Create the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "mychannel");
        builder.setContentTitle(title);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentText(content);
        // Auto-cancel dismisses the notification once the user taps it.
        builder.setAutoCancel(true);

        // Create the intent
        Intent intentMessage = new Intent(context, activity);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed and it is brought forward instead of stacking a new copy.
        intentMessage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Get the pending intent
        PendingIntent pIntent = PendingIntent.getActivity(
                context,
                (int) System.currentTimeMillis(),
                intentMessage,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        // The request code is the current time in milliseconds narrowed to int, so calls made in
        // different milliseconds get distinct PendingIntents; FLAG_CANCEL_CURRENT cancels a
        // matching earlier one before creating this one.
        builder.setContentIntent(pIntent);

        // Build the notification
        Notification notification = builder.build();

        // Create notification channel
        createNotificationChannel(context);

        // Get notification manager
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Show message
        int id = 7575;

        // Posted only after the channel is ensured above, because on API 26+ a notification naming
        // a missing channel is not shown.
        notificationManager.notify(id, notification);
    }

    /**
     * Looks the channel up first and creates it only when absent, so calling this before every
     * notification does nothing after the first time.
     */
    public static void createNotificationChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Get the notification manager
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Get if the notification channel was already created
            String id = "mychannel";

            NotificationChannel channel = notificationManager.getNotificationChannel(id);

            // If we are creating the channel
            if (channel == null) {
                // Create NotificationChannel
                channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH);
                // High importance allows heads-up display, and public visibility shows the full
                // content on the lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                // Add the channel
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
