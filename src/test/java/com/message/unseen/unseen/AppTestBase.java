package com.message.unseen.unseen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import app.core.main.MainApplication;
import app.storage.PrefsStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test as the app runs: the stand-in ad server on 127.0.0.1 with ApiEndpoints pointed at it,
 * and Picasso's provider created as the platform would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AdServer server;

    @Before
    public void startServer() throws Exception {
        server = new AdServer();
        server.start();
        server.pointApiEndpoints();
        // Registers PicassoProvider under the authority built from the app package, so Picasso can
        // be used as it is in the running app.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.message.unseen.unseen.com.squareup.picasso");
    }

    /**
     * Robolectric keeps one class loader for all tests, so the app's process-wide singletons would
     * carry one test's application, preferences and database into the next: start each test fresh.
     */
    @Before
    public void clearSingletons() throws Exception {
        // Every class listed must declare a static field named "instance". A missing class or
        // field throws here, and then every test fails in setup. A singleton added to the app
        // belongs on this list.
        for (String name : new String[]{"app.storage.PrefsStore", "app.dialog.UpdateDialog",
                "app.core.data.remote.loader.NetworkStatus", "c.f.b.network.ApiClient",
                "ads.interstitial.InterstitialAdController", "ads.interstitial.MoPubAdManager",
                "com.message.unseen.unseen.util.AppPrefs", "com.message.unseen.unseen.util.ToastHelper",
                "com.message.unseen.unseen.database.DbHelper"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            // The null target works only because the field is static.
            instance.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets background work and the main looper run for the given time. */
    protected static void settle(long millis) {
        // Each round sleeps 20 ms of real time for background threads and advances the main looper
        // 100 ms. So settle(1000) is 10 rounds, about 200 ms of real time. A value that is not a
        // multiple of 100 rounds up: settle(150) runs 2 rounds.
        for (long t = 0; t < millis; t += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets background work and the main looper run until the condition holds, for at most 10 s. */
    protected static void settleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each round. If it never holds, the loop just ends after
        // 10 s without failing, so the caller's assertions must catch it.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(100);
        }
    }

    /** Loads the ad settings as the main screen does, and waits until they are stored. */
    protected static void loadAdSettings() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.loadAds();
        settleUntil(() -> PrefsStore.getInstance(app).isInitDone());
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of a data file the stand-in ad server serves (e.g. "message.json"). */
    protected static String serverData(String name) throws IOException {
        // The leading slash resolves from the classpath root, not from AdServer's package. A
        // missing file gives a null stream, and readAllBytes then throws NullPointerException.
        try (InputStream in = AdServer.class.getResourceAsStream("/adserver/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts the activity an intent names, as the platform would. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
