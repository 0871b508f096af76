/*
 * Checks the game screen built from the url_home, title, rotate and icon extras against the local
 * test server. Rotate 1 gives landscape and 0 gives portrait. A loading overlay covers the WebView
 * with the title, and the logo sits in place of the absent native ad. When the page finishes or
 * fails, the start button appears and hides the overlay on click. The stored game data header goes
 * out as a "log" header with the home page and with same-host links only, and a file picked
 * through the page's chooser is handed back to the page's callback.
 */
package com.soldavan.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.message.unseen.unseen.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import app.core.res.R;
import app.storage.PrefsStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamePlayActivityTest extends AppTestBase {

    /**
     * rotate picks the orientation, as the two tests assert: 1 gives landscape and 0 gives
     * portrait; both URLs point at the local server.
     */
    private GamePlayActivity play(int rotate) {
        String base = server.getBaseUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("url_home", base + "/game.html").putExtra("title", "Tap Game")
                .putExtra("rotate", rotate).putExtra("icon", base + "/icon1.png");
        return launch(GamePlayActivity.class, intent);
    }

    @Test
    public void overlayShowsTitleAndLogoUntilPageFinishedThenStartHidesIt() {
        // Stored before launch so the very first load already carries it as the log header.
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).setGameDataHeader("abc");
        GamePlayActivity game = play(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        View overlay = game.findViewById(R.id.layoutLoading);
        assertTrue(overlay.isShown());
        assertEquals("Tap Game", ((TextView) game.findViewById(R.id.myTextViewTitle)).getText().toString());
        assertNotNull(game.findViewById(R.id.myNativeAdsLayout));
        settle(1000);
        // the stand-in SDKs have no ad: the logo stays in the ad's place
        assertTrue(game.findViewById(R.id.myImageViewLogo).isShown());
        assertFalse(game.findViewById(R.id.myNativeAdsLayout).isShown());

        WebView web = game.findViewById(R.id.myWebview);
        ShadowWebView shadow = shadowOf(web);
        String home = server.getBaseUrl() + "/game.html";
        assertEquals(home, shadow.getLastLoadedUrl());
        assertEquals(Collections.singletonMap("log", "abc"), shadow.getLastAdditionalHttpHeaders());

        // a link on the game's host keeps the header; another host gets none
        WebViewClient client = shadow.getWebViewClient();
        // True means the client loaded the link itself instead of leaving it to the WebView, which
        // is how the header can be attached again.
        assertTrue(client.shouldOverrideUrlLoading(web, server.getBaseUrl() + "/level2.html"));
        assertEquals(Collections.singletonMap("log", "abc"), shadow.getLastAdditionalHttpHeaders());
        client.shouldOverrideUrlLoading(web, "http://localhost:1/other.html");
        assertEquals("http://localhost:1/other.html", shadow.getLastLoadedUrl());
        // Either no header map or an empty one passes, so the check holds whichever loadUrl form
        // the client uses.
        assertTrue(shadow.getLastAdditionalHttpHeaders() == null || shadow.getLastAdditionalHttpHeaders().isEmpty());

        View start = game.findViewById(R.id.myButtonStartGame);
        assertFalse(start.isShown());
        // The shadow WebView loads nothing, so the page callbacks are called by hand; the start
        // button stays hidden until onPageFinished.
        client.onPageStarted(web, home, null);
        client.onPageFinished(web, home);
        assertTrue(start.isShown());
        start.performClick();
        assertFalse(overlay.isShown());
    }

    @Test
    public void failedPageStillShowsStartAndCloseGoesBack() {
        GamePlayActivity game = play(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        WebView web = game.findViewById(R.id.myWebview);
        View start = game.findViewById(R.id.myButtonStartGame);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error path must show the start button just as
        // a finished page does.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", server.getBaseUrl() + "/game.html");
        assertTrue(start.isShown());
        start.performClick();
        assertFalse(game.findViewById(R.id.layoutLoading).isShown());

        game.findViewById(R.id.imageClose).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aFilePickedForThePageReachesIt() {
        GamePlayActivity game = play(0);
        WebView web = game.findViewById(R.id.myWebview);
        // A one-slot array lets the lambda store the callback's value, since a captured local has
        // to be effectively final.
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> picked[0] = files,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
                });
        // The activity must have started one activity for result; its intent is passed back so
        // that receiveResult matches the pending request.
        ShadowActivity.IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/photo.png");
        shadowOf(game).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // A RESULT_OK result whose data is the photo must reach the page's callback as a
        // one-element array.
        assertArrayEquals(new Uri[]{photo}, picked[0]);
    }
}
