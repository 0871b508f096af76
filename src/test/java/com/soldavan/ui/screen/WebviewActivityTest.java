/*
 * Tests WebviewActivity, which loads its URL extra in a WebView. A card in DudeActivity opens it
 * in a new task with a click URL carrying the app id, source and type, and the screen closes
 * itself exactly fifteen seconds later. A market: link goes to an ACTION_VIEW intent and closes
 * the screen, and a missing URL or no active network closes it at once.
 */
package com.soldavan.ui.screen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.message.unseen.unseen.AppTestBase;
import com.soldavan.ui.screen.owner.DudeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.core.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewActivityTest extends AppTestBase {

    /**
     * Null leaves the URL extra out entirely rather than putting a null value, which is the case
     * noUrlOrNoNetworkClosesAtOnce checks.
     */
    private static Intent page(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        return url == null ? intent : intent.putExtra("URL", url);
    }

    @Test
    public void cardOpensItsLinkHereAndClosesAfterFifteenSeconds() {
        loadAdSettings();
        // SOURCE 1 shows up as source=1 in the click URL asserted below.
        Intent cards = new Intent(RuntimeEnvironment.getApplication(), DudeActivity.class).putExtra("SOURCE", 1);
        ViewPager pager = launch(DudeActivity.class, cards).findViewById(R.id.view_pager);
        pager.getChildAt(0).findViewById(R.id.myButtonAction).performClick();
        Intent opened = nextStarted();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        String url = opened.getStringExtra("URL");
        assertEquals(server.getBaseUrl() + "/click.html?id=com.example.wordpuzzle&source=1&type=inhouse", url);

        WebviewActivity activity = launch(WebviewActivity.class, opened);
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.myWebview)).getLastLoadedUrl());
        // Idling 14 s and then 1 s more pins the close to the 15 s mark: the screen is still open
        // just before and finishing just after.
        shadowOf(Looper.getMainLooper()).idleFor(14, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinkOpensStoreAndCloses() {
        WebviewActivity activity = launch(WebviewActivity.class, page(server.getBaseUrl() + "/game.html"));
        WebView web = activity.findViewById(R.id.myWebview);
        String store = "market://details?id=com.example.game";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, store);
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(store), market.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlOrNoNetworkClosesAtOnce() {
        assertTrue(launch(WebviewActivity.class, page(null)).isFinishing());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline, so even a valid URL closes the screen at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(launch(WebviewActivity.class, page(server.getBaseUrl() + "/game.html")).isFinishing());
    }
}
