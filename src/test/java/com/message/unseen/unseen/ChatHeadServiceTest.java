/*
 * Robolectric tests for the floating chat head. With the chat-head preference on and overlay
 * drawing allowed, opening MainActivity starts OnClearFromRecentService and then ChatHeadService.
 * That service adds one window view holding R.id.chat_head_image; tapping it starts MainActivity,
 * and the view goes away when the service is destroyed. With the preference off or overlays
 * refused, the service stops itself and adds no view. The preference and ShadowSettings must be
 * set before the activity or service is built, because the helpers only read what was started or
 * attached.
 */
package com.message.unseen.unseen;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.message.unseen.unseen.service.ChatHeadService;
import com.message.unseen.unseen.service.OnClearFromRecentService;
import com.message.unseen.unseen.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatHeadServiceTest extends AppTestBase {

    /** Opens MainActivity; returns the services it started, in order. */
    private static List<Intent> startedByMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Intent> started = new ArrayList<>();
        // Drains the application's started-service queue. Each getNextStartedService call removes
        // one entry, so the loop ends at the first null and returns the services in the order they
        // were started.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            started.add(next);
        return started;
    }

    /** The chat heads among the windows' views. */
    private static List<View> overlays() {
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        List<View> heads = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews())
            if (view.findViewById(R.id.chat_head_image) != null) heads.add(view);
        return heads;
    }

    @Test
    public void headShownWhenOnAndOpensMain() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setChathead(1);
        ShadowSettings.setCanDrawOverlays(true);
        List<Intent> started = startedByMain();
        assertEquals(OnClearFromRecentService.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(ChatHeadService.class.getName(), started.get(1).getComponent().getClassName());
        // Builds the service from the very intent MainActivity sent, so anything it carries
        // reaches onStartCommand; startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class, started.get(1)).create().startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, overlays().size());
        View head = overlays().get(0);
        assertTrue(head.isAttachedToWindow());
        head.findViewById(R.id.chat_head_image).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Destroying the service must remove its window view; the empty list afterwards shows it
        // was removed from the window manager, not just hidden.
        service.destroy();
        assertTrue(overlays().isEmpty());

        ServiceController<OnClearFromRecentService> recent = Robolectric.buildService(OnClearFromRecentService.class, started.get(0)).create().startCommand(0, 1);
        // Simulates the app's task being removed from recents; the service is expected to stop
        // itself in response.
        recent.get().onTaskRemoved(new Intent());
        assertTrue(shadowOf(recent.get()).isStoppedBySelf());
    }

    @Test
    public void headStopsItselfWhenOffOrNotAllowed() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
        // The chathead preference is not set in this test, and the service is expected to stop
        // itself even though overlays are allowed.
        ServiceController<ChatHeadService> off = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(off.get()).isStoppedBySelf());
        prefs.setChathead(1);
        // Preference now on but overlay drawing refused, so this start isolates the permission
        // check.
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<ChatHeadService> refused = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(refused.get()).isStoppedBySelf());
        assertTrue(overlays().isEmpty());
    }
}
