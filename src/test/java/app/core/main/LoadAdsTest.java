package app.core.main;

import com.message.unseen.unseen.AppTestBase;
import com.message.unseen.unseen.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.dialog.SuggestAppDialog;
import app.storage.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Checks loading the ad settings from the mock server: what is stored on success, and that a
 * failure keeps nothing.
 */
public class LoadAdsTest extends AppTestBase {

    @Test
    public void mainScreenStoresEverySectionAndCachesTheInhouseApps() {
        final MainActivity main = launch(MainActivity.class, null);
        // onLoaded goes on to the update check, which offers a suggestion at this version.
        settleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Suggest") instanceof SuggestAppDialog);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Suggest") instanceof SuggestAppDialog);

        PrefsStore prefs = PrefsStore.getInstance(main);
        // Both requests carry the app's package, version code and device id as headers.
        for (String path : new String[]{"/message", "/more"}) {
            Map<String, String> headers = server.getLastHeaders(path);
            assertEquals("com.message.unseen.unseen", headers.get("Package-Name"));
            assertEquals("1", headers.get("Version-Code"));
            assertEquals(prefs.getDeviceId(), headers.get("Device-Id"));
        }
        // One value from each stored section, each matching the mock server's answer.
        assertEquals(1, prefs.getAppInfoConfig().getLive());
        assertEquals("100000000000001_200000000000006", prefs.getFbConfig().getFullScreen());
        assertEquals("ca-app-pub-3940256099942544/1033173712", prefs.getGgConfig().getFullScreen());
        assertEquals("24534e1901884e398f1253216226017e", prefs.getMoPubConfig().getFullScreen());
        assertEquals("1234567", prefs.getUnityConfig().getFullScreen());
        assertEquals(1, prefs.getMyAssConfig().getShowNow());
        assertEquals(2, prefs.getAppAmongConfig().getOwner());
        assertEquals(1, prefs.getRewardAmongConfig().getUnity());
        assertTrue(prefs.getString("KEY_DudeAmong_CONFIG").contains("\"owner\":1"));
        assertEquals(3, prefs.getInDuraConfig().getIntervalMinutes());
        // This section is kept as its raw JSON string.
        assertEquals("{\"interval\":5}", prefs.getString("KEY_DuduDura_CONFIG"));
        assertTrue(prefs.getAppsForApp().contains("com.example.runnergame"));
        assertTrue(prefs.isInitDone());
    }

    @Test
    public void failedLoadTellsOnFailedAndStoresNothing() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        final StringBuilder heard = new StringBuilder();
        app.setListener(new MainApplication.Listener() {
            @Override
            public void onLoaded() {
                heard.append("loaded ");
            }

            @Override
            public void onFailed() {
                heard.append("failed ");
            }
        });
        // First load: the settings request itself fails.
        server.setStatus("/message", 500);
        app.loadAds();
        // Waits for the first callback.
        settleUntil(() -> heard.length() > 0);
        // The settings arrive but the in-house apps fail: still nothing is kept.
        server.setStatus("/message", 0);
        server.setStatus("/more", 500);
        app.loadAds();
        // "failed " is 7 characters, so a length above 7 means the second callback has arrived
        // too.
        settleUntil(() -> heard.length() > 7);

        // Neither load reports onLoaded.
        assertEquals("failed failed ", heard.toString());
        PrefsStore prefs = PrefsStore.getInstance(app);
        assertFalse(prefs.isInitDone());
        assertNull(prefs.getAppInfoConfig());
        assertNull(prefs.getAppAmongConfig());
        // No in-house apps are kept; the value reads as an empty string, not null.
        assertEquals("", prefs.getAppsForApp());
    }
}
