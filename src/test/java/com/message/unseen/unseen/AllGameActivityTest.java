package com.message.unseen.unseen;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldavan.data.model.GameListResponse;
import com.soldavan.ui.screen.GamePlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import app.core.main.MainApplication;
import app.storage.IntentUtils;
import app.storage.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the games screen: the signed request and its error path, and a cached list that shows
 * without any request.
 */
public class AllGameActivityTest extends AppTestBase {

    @Test
    public void gameMenuLoadsListAndUndecryptableAnswerShowsErrorWithRetry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.game);
        Intent next = nextStarted();
        assertEquals(AllGameActivity.class.getName(), next.getComponent().getClassName());

        // Seconds before and after the launch bound the request's timestamp.
        long before = System.currentTimeMillis() / 1000;
        AllGameActivity games = launch(AllGameActivity.class, next);
        settle(3000);
        long after = System.currentTimeMillis() / 1000;

        Map<String, String> headers = server.getLastHeaders("/game");
        assertNotNull(headers);
        assertEquals(games.getPackageName(), headers.get("Package-Name"));
        assertEquals("1", headers.get("Version-Code"));
        assertEquals(PrefsStore.getInstance(games).getDeviceId(), headers.get("Device-Id"));
        // The query is sign= followed by the URL-encoded signature, so the prefix is stripped and
        // the rest decoded.
        String sign = URLDecoder.decode(server.getLastQuery("/game").replaceFirst("^sign=", ""), "UTF-8");
        boolean signed = false;
        // Every second in the window is tried, since the exact one is not known.
        for (long t = before; t <= after; t++) signed |= sign.equals(IntentUtils.signTimestamp(t + ""));
        assertTrue(signed);

        // AesCipher's key is hidden: the answer cannot be decrypted, so the error with retry shows.
        assertTrue(games.findViewById(R.id.ll_connection_lost).isShown());
        assertEquals(games.getString(R.string.check_network_connection),
                ((TextView) games.findViewById(R.id.tv_error_message)).getText().toString());

        // a retry shows the loading widget and asks again
        games.findViewById(R.id.myLayoutRetry).performClick();
        assertTrue(games.findViewById(R.id.myLayoutLoading).isShown());
        assertFalse(games.findViewById(R.id.ll_connection_lost).isShown());
        settle(3000);
        // A new request has replaced the recorded headers.
        assertNotSame(headers, server.getLastHeaders("/game"));
        // The retry fails the same way.
        assertTrue(games.findViewById(R.id.ll_connection_lost).isShown());
    }

    @Test
    public void cachedListShowsAtOnceAndTapOpensGame() {
        String base = server.getBaseUrl();
        GameListResponse list = new Gson().fromJson("{\"list_game\":["
                + "{\"title\":\"Tap Game\",\"icon\":\"" + base + "/icon1.png\",\"url_play\":\"" + base + "/game.html\",\"rotate\":1},"
                + "{\"title\":\"Other\",\"icon\":\"" + base + "/icon2.png\",\"url_play\":\"" + base + "/other.html\",\"rotate\":0}]}",
                GameListResponse.class);
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        // A list the application already holds, which the screen should show without asking the
        // server.
        application.setGameList(list);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ArrayList<View> rows = new ArrayList<>();
        // The games row is found by its text.
        settings.getWindow().getDecorView().findViewsWithText(rows, settings.getString(R.string.setting_games),
                View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        Intent next = nextStarted();
        assertEquals(AllGameActivity.class.getName(), next.getComponent().getClassName());
        AllGameActivity games = launch(AllGameActivity.class, next);
        settle(300);
        // No request was made.
        assertNull(server.getLastHeaders("/game"));
        assertFalse(games.findViewById(R.id.myLoadingWidget).isShown());
        RecyclerView grid = games.findViewById(R.id.recycleview);
        // the header row (ad slot) comes first, then one cell per game
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 0 is the header, so the first game sits at position 1.
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tap Game", ((TextView) cell.findViewById(R.id.myTextViewCategory)).getText().toString());

        cell.performClick();
        Intent play = nextStarted();
        assertEquals(GamePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/game.html", play.getStringExtra("url_home"));
        assertEquals("Tap Game", play.getStringExtra("title"));
        // rotate is passed through as given, which is 1 for the first game.
        assertEquals(1, play.getIntExtra("rotate", -1));
        assertEquals(base + "/icon1.png", play.getStringExtra("icon"));
    }
}
