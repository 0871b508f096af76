/*
 * End-to-end test of one conversation. WhatsApp notifications fed to NotificationService become
 * rows in MainActivity's lists, one per sender, each showing the newest text. Tapping a row opens
 * DetailMessageActivity for that sender, and new posts from that sender appear in the open
 * conversation. Deleting from its menu removes only that sender's messages and refreshes the All
 * and WhatsApp tabs. The listener field must be set before post is called.
 */
package com.message.unseen.unseen;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.service.NotificationService;
import com.message.unseen.unseen.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConversationTest extends AppTestBase {
    /**
     * Set by the test before any post call; post calls into it directly rather than through the
     * system.
     */
    private NotificationService listener;

    /** A WhatsApp notification reaching the app's listener service. */
    private void post(String name, String text, long time) {
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setContentTitle(name).setContentText(text).build();
        // Posts as the WhatsApp package, with the given post time in milliseconds.
        listener.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0,
                n, Process.myUserHandle(), null, time));
        // Settles pending work so the stored message and any list refresh are in place when the
        // caller asserts.
        settle(200);
    }

    /** The texts of one id in the rows a list shows. */
    private static List<String> shown(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows that are not shown are skipped, so only what the user would see is counted.
            if (text != null && list.getChildAt(i).isShown()) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void rowOpensConversationThatGrowsAndDeletes() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // Only the WhatsApp position of the config string is on, matching the single installed
        // messenger.
        AppPrefs.getInstance(app).setConfigPage("0:1:0:0:0");
        server.setStatus("/message", 500); // no ad settings: the interstitial request answers at once
        listener = Robolectric.setupService(NotificationService.class);
        post("Ann", "hi", 1000);
        post("Bob", "yo", 1500);
        post("Ann", "how are you", 2000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1500);
        // Tab 0 is All Message and tab 2 is WhatsApp, in the tab order the main screen uses.
        RecyclerView all = main.messageLists.get(0).requireView().findViewById(R.id.mRecyclerview);
        RecyclerView whatsappTab = main.messageLists.get(2).requireView().findViewById(R.id.mRecyclerview);
        // Three posts from two senders give two rows. Ann comes first because her latest post at
        // 2000 is newer than Bob's at 1500, and her row shows that latest text.
        assertEquals(Arrays.asList("Ann", "Bob"), shown(all, R.id.name));
        assertEquals("how are you", ((TextView) all.getChildAt(0).findViewById(R.id.message)).getText().toString());
        all.getChildAt(0).performClick();
        Intent open = nextStarted();
        assertEquals(DetailMessageActivity.class.getName(), open.getComponent().getClassName());

        DetailMessageActivity detail = launch(DetailMessageActivity.class, open);
        settle(300);
        RecyclerView conversation = detail.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("hi", "how are you"), shown(conversation, R.id.message));
        // Bob's post must not reach Ann's open conversation, while Ann's new one is appended live
        // without reopening the activity.
        post("Bob", "not here", 2500);
        post("Ann", "new one", 3000);
        assertEquals(Arrays.asList("hi", "how are you", "new one"), shown(conversation, R.id.message));

        shadowOf(detail).clickMenuItem(R.id.action_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(300);
        assertTrue(detail.isFinishing());
        MessageDao dao = new MessageDao(app);
        dao.open();
        // Type 2 is WhatsApp. Ann's three messages are gone, while Bob's two, at 1500 and 2500,
        // remain.
        assertTrue(dao.getMessagesByTypeAndName(2, "Ann").isEmpty());
        assertEquals(2, dao.getMessagesByTypeAndName(2, "Bob").size());
        // Both already-open lists refresh on their own after the delete.
        assertEquals(Arrays.asList("Bob"), shown(all, R.id.name));
        assertEquals(Arrays.asList("Bob"), shown(whatsappTab, R.id.name));
    }
}
