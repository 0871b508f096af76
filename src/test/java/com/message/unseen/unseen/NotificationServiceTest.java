/*
 * Tests what NotificationService does with posted notifications. It stores only those from
 * installed, enabled messengers and ignores group summaries and empty texts. It updates the open
 * MainActivity's lists, and it posts its own notification, which opens MainActivity, only while
 * the notification preference is on. The posted helper is shared with other tests.
 */
package com.message.unseen.unseen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.model.Message;
import com.message.unseen.unseen.service.NotificationService;
import com.message.unseen.unseen.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationServiceTest extends AppTestBase {

    /**
     * Builds a notification as another app would post it. The package is what the service matches
     * against the messengers, and the time is the post time in milliseconds.
     */
    static StatusBarNotification posted(String pkg, String title, String text, long time) {
        Context app = RuntimeEnvironment.getApplication();
        Notification n = new Notification.Builder(app, "c").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(pkg, pkg, 1, null, Process.myUid(), 0, n, Process.myUserHandle(), null, time);
    }

    @Test
    public void storesBroadcastsAndNotifiesEnabledMessengers() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.message.unseen.unseen/com.message.unseen.unseen.service.NotificationService");
        AppPrefs prefs = new AppPrefs(app);
        prefs.setConfigPage("0:1:0:0:0");
        // Own notifications are off for the first three posts, so none may be shown even though
        // the WhatsApp one is stored.
        prefs.setNotification(0);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        settle(1000);

        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        long now = System.currentTimeMillis();
        service.onNotificationPosted(posted("com.whatsapp", "Anna", "hi there", now));
        // Telegram is neither installed nor enabled here, and the third package is no messenger,
        // so neither post may be stored.
        service.onNotificationPosted(posted("org.telegram.messenger", "Ben", "disabled type", now));
        service.onNotificationPosted(posted("com.example.other", "Cid", "other app", now));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        prefs.setNotification(1);
        // a group summary and an empty text are no messages
        Notification summary = new Notification.Builder(app, "c").setContentTitle("WhatsApp")
                .setContentText("4 new messages").setGroup("g").setGroupSummary(true).build();
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 2, null,
                Process.myUid(), 0, summary, Process.myUserHandle(), null, now));
        service.onNotificationPosted(posted("com.whatsapp", "Anna", "", now));
        // Posted 1000 later, so it is newest, sorts first and is the text Anna's row shows.
        service.onNotificationPosted(posted("com.whatsapp", "Anna", "are you there?", now + 1000));
        settle(1000);

        MessageDao dao = new MessageDao(app);
        dao.open();
        List<String> stored = new ArrayList<>();
        for (Message m : dao.getMessagesAfter(0)) {
            stored.add(m.getType() + " " + m.getSender() + ": " + m.getMessage());
        }
        // Only two WhatsApp messages get past the filters, listed newest first.
        assertEquals(List.of("2 Anna: are you there?", "2 Anna: hi there"), stored);

        // Uses MainActivityTest's row reader: one row for Anna, in both All and WhatsApp, showing
        // her latest text.
        assertEquals(List.of("WhatsApp Anna: are you there?"), MainActivityTest.rows(main, 0));
        assertEquals(List.of("WhatsApp Anna: are you there?"), MainActivityTest.rows(main, 2));

        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification: the first post came while the preference was 0, and the
        // dropped posts raise none.
        assertEquals(1, shown.size());
        assertEquals("Anna", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("are you there?", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PendingIntent open = shown.get(0).contentIntent;
        assertTrue(open.isActivity());
        // The saved intent is the one the pending intent will send, so tapping the notification
        // reaches MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }
}
