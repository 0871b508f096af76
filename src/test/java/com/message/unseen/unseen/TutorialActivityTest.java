/*
 * Drives the tutorial end to end under Robolectric. The first page's next button hides that page
 * and shows five app rows. With nothing ticked, the second page will not go on; after two ticks it
 * stores a colon-joined choice string. The third page then sends the user to the notification
 * listener settings. Once the listener is listed in secure settings, resuming clears the
 * show-tutorial pref, starts MainActivity and finishes, and a later launch from the splash skips
 * straight to MainActivity.
 */
package com.message.unseen.unseen;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.message.unseen.unseen.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TutorialActivityTest extends AppTestBase {

    @Test
    public void choosesAppsAsksForAccessThenOpensMain() {
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, fromSplash).setup();
        TutorialActivity tutorial = controller.get();
        settle(2000);
        tutorial.findViewById(R.id.next1).performClick();
        assertEquals(View.GONE, tutorial.findViewById(R.id.tutorial1).getVisibility());
        settle(3000);
        for (int row : new int[]{R.id.fb, R.id.wa, R.id.tl, R.id.in, R.id.line}) {
            assertTrue(tutorial.findViewById(row).isShown());
        }

        tutorial.findViewById(R.id.next2).performClick();
        // With no box ticked, next2 only shows the choise_one toast and the second page stays up.
        assertEquals(tutorial.getString(R.string.choise_one), ShadowToast.getTextOfLatestToast());
        assertTrue(tutorial.findViewById(R.id.tutorial2).isShown());

        tutorial.findViewById(R.id.checkBoxfb).performClick();
        tutorial.findViewById(R.id.checkBoxtele).performClick();
        tutorial.findViewById(R.id.next2).performClick();
        // Ticking fb and tele sets the first and third of five fields, which matches fb and tl in
        // the row order checked above.
        assertEquals("1:0:1:0:0", AppPrefs.getInstance(tutorial).getConfigPage());
        assertTrue(tutorial.findViewById(R.id.tutorial3).isShown());
        settle(2000);
        tutorial.findViewById(R.id.giveAuthorization).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());

        // back without access: the tutorial stays
        controller.pause().resume();
        assertNull(nextStarted());
        // The value names the app's NotificationService component; writing it stands for the user
        // granting access, so the next resume finds it.
        Settings.Secure.putString(tutorial.getContentResolver(), "enabled_notification_listeners",
                "com.message.unseen.unseen/com.message.unseen.unseen.service.NotificationService");
        controller.pause().resume();
        assertEquals(0, AppPrefs.getInstance(tutorial).getShowTut());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());

        // the next start from the splash goes straight to the main screen
        TutorialActivity again = launch(TutorialActivity.class, fromSplash);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
