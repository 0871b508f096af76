/*
 * Robolectric tests for the main screen. They check its six tabs, the rows each tab shows newest
 * first with ad rows mixed in, and the error texts for a messenger that is not installed or not
 * enabled, along with where tapping them leads. They also cover the per-tab delete and the menu,
 * exit and notification-access dialogs. startWithMessages installs packages, sets the enabled
 * config and listener access, seeds the database and launches the activity. rows and stored read
 * the screen and the database back for comparison.
 */
package com.message.unseen.unseen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.model.Message;
import com.message.unseen.unseen.util.AppPrefs;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp-high screen lets each RecyclerView lay out all seeded rows, so rows() sees every one
 * rather than only those above the fold.
 */
@Config(qualifiers = "h2000dp")
public class MainActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The rows a tab shows, top down: "Type name: message", or "ad" for an ad row. */
    static List<String> rows(MainActivity main, int tab) {
        RecyclerView list = main.messageLists.get(tab).getView().findViewById(R.id.mRecyclerview);
        List<String> rows = new ArrayList<>();
        // A hidden list, as when the tab shows an error text instead, counts as no rows.
        if (!list.isShown()) return rows;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.name);
            // Ad rows have no R.id.name view, which is how they are told apart from message rows.
            rows.add(name == null ? "ad" : ((TextView) row.findViewById(R.id.typeTag)).getText() + " "
                    + name.getText() + ": " + ((TextView) row.findViewById(R.id.message)).getText());
        }
        return rows;
    }

    private static List<String> withoutAds(List<String> rows) {
        List<String> messages = new ArrayList<>(rows);
        // Message order can then be compared without depending on where ads are placed; the
        // presence of ads is checked separately.
        messages.removeIf("ad"::equals);
        return messages;
    }

    /**
     * Messenger, WhatsApp and Telegram installed; Messenger and Telegram captured; listener access
     * given; stored: Messenger Anna (twice) and Ben, Telegram Anna, Cid, Dan and Eve, WhatsApp Zed.
     */
    private MainActivity startWithMessages() {
        for (String pkg : new String[]{"com.facebook.orca", "com.whatsapp", "org.telegram.messenger"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Positions are Messenger, WhatsApp, Telegram, Instagram and Line, so Messenger and
        // Telegram are captured and WhatsApp, though installed, is disabled.
        new AppPrefs(app).setConfigPage("1:0:1:0:0");
        // Names the app's listener component in the secure setting, so the app sees notification
        // access as granted and does not ask for it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.message.unseen.unseen/com.message.unseen.unseen.service.NotificationService");
        MessageDao dao = new MessageDao(app);
        dao.open();
        dao.insert(1, "Anna", "a1", 1000);
        dao.insert(1, "Ben", "b", 2000);
        dao.insert(3, "Anna", "a3", 3000);
        dao.insert(3, "Cid", "c", 4000);
        // Anna's second Messenger message at 5000 makes her Messenger row newer than Cid's and
        // Telegram Anna's, and replaces her older a1 as that row's text.
        dao.insert(1, "Anna", "a2", 5000);
        dao.insert(3, "Dan", "d", 6000);
        dao.insert(3, "Eve", "e", 7000);
        // Zed is WhatsApp, which is disabled, so he is stored but appears in no tab.
        dao.insert(2, "Zed", "z", 8000);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        settle(1000);
        return main;
    }

    private static List<String> stored(int type) {
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        dao.open();
        List<String> rows = new ArrayList<>();
        // Type 0 means all types. Results come back newest first, which the expected lists depend
        // on: after the Telegram delete that is Zed 8000, Anna 5000, Ben 2000, Anna 1000.
        for (Message m : type == 0 ? dao.getMessagesAfter(0) : dao.getMessagesByTypeAfter(type, 0)) {
            rows.add(m.getSender());
        }
        return rows;
    }

    /** Taps a button of the showing dialog with the given title (other dialogs may show too). */
    private static void answer(int title, int button) {
        String text = RuntimeEnvironment.getApplication().getString(title);
        // Searches all shown dialogs, since another dialog may still be open alongside the one
        // wanted, and matches by alert title text.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView shownTitle = dialog.findViewById(R.id.alertTitle);
            if (dialog.isShowing() && shownTitle != null && text.contentEquals(shownTitle.getText())) {
                ((AlertDialog) dialog).getButton(button).performClick();
                // Idles the main looper so the button's handler has run, such as finishing or
                // starting an activity, before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing here reports a dialog that never appeared, instead of a later assert on
        // unchanged state.
        throw new AssertionError("no dialog " + text);
    }

    @Test
    public void tabsShowMessagesNewestFirstOrWhyNot() {
        MainActivity main = startWithMessages();
        SmartTabLayout tabs = main.findViewById(R.id.viewpagertab);
        String[] titles = {"All Message", "MESSENGER", "WHATSAPP", "TELEGRAM", "INSTAGRAM", "LINE"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        }

        List<String> all = rows(main, 0);
        // One row per sender and type, newest first. Telegram Anna (3000) and Messenger Anna
        // (5000) are separate rows, and Zed is absent because WhatsApp is disabled.
        assertEquals(List.of("Telegram Eve: e", "Telegram Dan: d", "Messenger Anna: a2", "Telegram Cid: c",
                "Telegram Anna: a3", "Messenger Ben: b"), withoutAds(all));
        assertTrue(all.contains("ad"));
        assertEquals(List.of("Messenger Anna: a2", "Messenger Ben: b"), withoutAds(rows(main, 1)));

        // Tab 5 is LINE, whose package is not installed, so it shows the not-installed text, and
        // tapping it opens its store page.
        TextView notInstalled = main.messageLists.get(5).getView().findViewById(R.id.messageError);
        assertEquals(main.getString(R.string.app_not_install), notInstalled.getText().toString());
        notInstalled.performClick();
        assertEquals("market://details?id=jp.naver.line.android", nextStarted().getDataString());

        // Tab 2 is WhatsApp, installed but off in the config, so the text reports it disabled and
        // a tap leads to SettingActivity.
        TextView disabled = main.messageLists.get(2).getView().findViewById(R.id.messageError);
        assertEquals(main.getString(R.string.app_disable), disabled.getText().toString());
        disabled.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deleteClearsTheTabsType() {
        MainActivity main = startWithMessages();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Tab 3 is Telegram; the delete menu acts on the current tab's type.
        pager.setCurrentItem(3);
        shadowOf(main).clickMenuItem(R.id.delete);
        answer(R.string.delete, DialogInterface.BUTTON_POSITIVE);
        settle(500);
        // Only the four Telegram messages are removed; Zed stays, although his type shows in no
        // tab.
        assertEquals(List.of("Zed", "Anna", "Ben", "Anna"), stored(0));
        assertEquals(List.of(), rows(main, 3));
        assertEquals(List.of("Messenger Anna: a2", "Messenger Ben: b"), withoutAds(rows(main, 0)));

        // On the All tab, delete clears every type, including the disabled WhatsApp.
        pager.setCurrentItem(0);
        shadowOf(main).clickMenuItem(R.id.delete);
        answer(R.string.delete, DialogInterface.BUTTON_POSITIVE);
        settle(500);
        assertEquals(List.of(), stored(0));
        assertEquals(List.of(), rows(main, 0));
        assertEquals(List.of(), rows(main, 1));
    }

    @Test
    public void menuBackDialogAndAccessDialog() {
        // No listener access is set in this test, so the activity shows the notification-access
        // dialog at start.
        new AppPrefs(app).setConfigPage("1:0:0:0:0");
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        settle(1000);
        answer(R.string.notification_listener_service, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());

        shadowOf(main).clickMenuItem(R.id.game);
        assertEquals(AllGameActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.setting);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        main.onBackPressed();
        // Neutral dismisses and stays, positive finishes, and negative opens the app's own store
        // page and finishes too.
        answer(R.string.exit_app, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        answer(R.string.exit_app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // Clears the finishing flag so the third back press can be checked for finishing again.
        shadowOf(main).resetIsFinishing();
        main.onBackPressed();
        answer(R.string.exit_app, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.message.unseen.unseen", nextStarted().getDataString());
        assertTrue(main.isFinishing());
    }
}
