/*
 * Tests the settings screen. Its app checkboxes toggle positions of the config string, and leaving
 * by back restarts MainActivity only when that config changed. Also covered are the notification
 * box, the chat-head box with its overlay-permission request, the rows leading to listener access
 * and the games list, and the language popup. Choosing a language saves it, turns the tutorial
 * back on and restarts through TutorialActivity in the new language. Preferences go through the
 * shared AppPrefs instance, so values the activity writes are read back here.
 */
package com.message.unseen.unseen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.message.unseen.unseen.service.ChatHeadService;
import com.message.unseen.unseen.util.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    /** Taps the row that shows a text. */
    private static void tapRow(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views by their shown text; the first match is taken.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void appBoxesStoreConfigAndBackReloadsMain() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setConfigPage("1:0:0:1:0");
        SettingActivity unchanged = launch(SettingActivity.class, null);
        // Backing out with the config unchanged must finish without starting MainActivity.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
        assertNull(nextStarted());

        SettingActivity settings = launch(SettingActivity.class, null);
        assertTrue(((CheckBox) settings.findViewById(R.id.checkBoxinstra)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkBoxwa)).isChecked());
        // Turning Messenger off and WhatsApp and Line on changes 1:0:0:1:0 into 0:1:0:1:1, with
        // Instagram, the fourth position, staying on.
        settings.findViewById(R.id.checkBoxfb).performClick();
        settings.findViewById(R.id.checkBoxwa).performClick();
        settings.findViewById(R.id.checkBoxline).performClick();
        assertEquals("0:1:0:1:1", prefs.getConfigPage());
        settings.onBackPressed();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With CLEAR_TOP, an existing main screen in the task is brought forward with the
        // activities above it cleared, so it restarts with the new config.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void otherSettingsAndRows() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance(app);
        // The tutorial is switched off first, so the later check that it is 1 shows the language
        // change turned it on.
        prefs.setShowTut(0);
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = launch(SettingActivity.class, null);
        ShadowActivity shadow = shadowOf(settings);

        // Ending at 0 after one click means the box started ticked.
        settings.findViewById(R.id.checkBoxnotification).performClick();
        assertEquals(0, prefs.getNotification());

        CheckBox chatHead = settings.findViewById(R.id.checkBoxchathead);
        chatHead.performClick();
        // The preference is set at once, before permission is known, and reset if the request
        // comes back refused.
        assertEquals(1, prefs.getChathead());
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // The test pins the request code the activity uses to match the permission result.
        assertEquals(2084, ask.requestCode);
        // A cancel while overlays are still refused shows a toast, unticks the box and resets the
        // preference to 0.
        shadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(settings.getString(R.string.not_gain_chat_head), ShadowToast.getTextOfLatestToast());
        assertFalse(chatHead.isChecked());
        assertEquals(0, prefs.getChathead());
        chatHead.performClick();
        ask = shadow.getNextStartedActivityForResult();
        // granted on the system screen, which answers with no result code
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // The result handler checks the overlay permission itself rather than the result code, so
        // with overlays allowed it starts ChatHeadService.
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        tapRow(settings, R.string.setting_access);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());
        tapRow(settings, R.string.setting_games);
        assertEquals(AllGameActivity.class.getName(), nextStarted().getComponent().getClassName());

        TextView language = settings.findViewById(R.id.choiseLanguage);
        assertEquals("English", language.getText().toString());
        language.performClick();
        ListView choices = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Two languages are offered, English at 0 and Deutsch at 1.
        assertEquals(2, choices.getCount());
        choices.performItemClick(null, 1, 0);
        assertEquals("Deutsch", AppPrefs.getCurrentLanguage(app));
        // Changing language re-enables the tutorial, restarts at TutorialActivity and finishes the
        // settings screen.
        assertEquals(1, prefs.getShowTut());
        Intent restart = nextStarted();
        assertEquals(TutorialActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // the tutorial, then the main screen, come up in German
        TutorialActivity tutorial = launch(TutorialActivity.class, restart);
        assertEquals("Weiter", ((TextView) tutorial.findViewById(R.id.next1)).getText().toString());
        // The tutorial is turned off again so the main screen launches directly and its
        // empty-state text can be checked in German.
        prefs.setShowTut(0);
        MainActivity main = launch(MainActivity.class, null);
        settle(1000);
        TextView empty = main.messageLists.get(0).getView().findViewById(R.id.messageError);
        assertEquals("Noch keine Nachrichten", empty.getText().toString());
    }
}
