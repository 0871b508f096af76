package com.message.unseen.unseen.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.message.unseen.unseen.MainActivity;
import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.util.AppPrefs;
import com.message.unseen.unseen.util.AppUtil;
import com.message.unseen.unseen.util.CommonUtils;
import com.message.unseen.unseen.util.NotificationHelper;

/**
 * Captures notifications of the five messenger apps: the title is the sender name, the text the
 * message and the post time its time. Each capture is stored, broadcast inside this app as
 * "com.message.unseen.unseen", and echoed as this app's notification when that setting is on.
 */
public class NotificationService extends NotificationListenerService {
    /**
     * Opened in onCreate and shared by every posted notification; null until onCreate has run.
     */
    private MessageDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new MessageDao(this);
        // Stays open for the service's life; insert reopens it if another user closed it.
        dao.open();
    }

    /**
     * Returns the type of a watched package, or 0 when the package is not one of the five.
     */
    private int getType(String packageName) {
        // Types run 1 to 5. Type 0 is the combined tab and has no package, so it is never matched
        // here.
        for (int type = 1; type <= 5; type++) {
            // equals is called on the table entry, so a null package name from the notification
            // just fails to match.
            if (AppUtil.getPackageName(type).equals(packageName))
                return type;
        }
        return 0;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        int type = getType(sbn.getPackageName());
        // Notifications from other apps, or from a watched app whose flag is off, are neither
        // stored, broadcast nor echoed.
        if (type == 0 || !CommonUtils.isConfigEnabled(this, type))
            return;

        Notification notification = sbn.getNotification();
        // A group summary only counts the messages of its group, which arrive on their own.
        if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0)
            return;

        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // A missing title, or a text that is missing or empty, is dropped before anything is
        // stored, so every row has a name and a message.
        if (title == null || text == null || text.length() == 0)
            return;

        String name = title.toString();
        String message = text.toString();
        // The time the system recorded for the post, in milliseconds since the epoch, not the time
        // it reached this service.
        long time = sbn.getPostTime();

        dao.insert(type, name, message, time);

        Intent intent = new Intent("com.message.unseen.unseen");
        // Limited to this package, so only this app's receivers get the message.
        intent.setPackage(getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        sendBroadcast(intent);

        // Only the value 1 turns the echo on.
        if (AppPrefs.getInstance(this).getNotification() == 1) {
            NotificationHelper.showNotification(this, name, message, MainActivity.class);
        }
    }
}
