package ads.interstitial;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.message.unseen.unseen.AppTestBase;
import com.message.unseen.unseen.DetailMessageActivity;
import com.message.unseen.unseen.MainActivity;
import com.message.unseen.unseen.SplashActivity;
import com.message.unseen.unseen.TutorialActivity;
import com.message.unseen.unseen.database.MessageDao;
import com.message.unseen.unseen.util.AppPrefs;
import com.soldavan.data.model.AdType;
import com.soldavan.ui.screen.GamePlayActivity;
import com.soldavan.ui.screen.fragment.GiftFragment;
import com.soldavan.ui.screen.owner.DudeActivity;
import com.soldavan.ui.screen.owner.UtilizeActivity;
import com.soldavan.ui.widget.list.AppListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.core.main.MainApplication;
import app.core.res.R;
import app.storage.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Drives the screens through Robolectric to check when the owner ad screen opens and what is
 * started once it closes.
 */
public class InterstitialAdControllerTest extends AppTestBase {

    private static void assertStarted(Class<?> screen, Intent intent) {
        // The started intent names its target component, so class names are compared.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void splashOwnerAdThenTheSplashGoesOnOnceClosed() {
        loadAdSettings(); // as the main screen of an earlier run did
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs 4.5 s of scheduled work, long enough for the splash to start the owner screen.
        settle(4500);
        Intent owner = nextStarted();
        assertStarted(UtilizeActivity.class, owner);
        // Stopped but not destroyed, so it can be resumed at the end, as when the user comes back
        // to it.
        splash.pause().stop();

        ActivityController<UtilizeActivity> utilize = Robolectric.buildActivity(UtilizeActivity.class, owner).setup();
        // a game opened from the owner screen is still part of the ad: the splash waits
        utilize.pause();
        ActivityController<GamePlayActivity> game = Robolectric.buildActivity(GamePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                        .putExtra("url_home", server.getBaseUrl() + "/game.html")).setup();
        game.pause().stop().destroy();
        // Closing the game starts nothing, because the splash still waits for the owner screen.
        assertNull(nextStarted());
        utilize.resume();
        utilize.get().onBackPressed();
        utilize.pause().stop().destroy();
        // The splash moves on only when the owner screen closes, and here it goes to the tutorial.
        assertStarted(TutorialActivity.class, nextStarted());
        splash.start().resume();
        // Coming back to the splash starts nothing more, so it moves on only once.
        assertNull(nextStarted());
    }

    @Test
    public void aFacebookLoadStillRunningIsNotReplaced() throws Exception {
        loadAdSettings();
        InterstitialAdController ads = InterstitialAdController.getInstance(
                (MainApplication) RuntimeEnvironment.getApplication());
        // Read by reflection, since the check needs the very instance the controller holds.
        Field facebook = InterstitialAdController.class.getDeclaredField("facebookInterstitial");
        facebook.setAccessible(true);
        ads.refreshConfig();
        Object loading = facebook.get(ads);
        ads.refreshConfig();
        // A second refresh while the first load still runs keeps the same object.
        assertSame(loading, facebook.get(ads));
    }

    @Test
    public void conversationOpensOnceGiftAndCardsCloseThenAtOnceWithinTheInterval() {
        // Turns on all five app flags.
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setConfigPage("1:1:1:1:1");
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        dao.open();
        // One message of type 2 (WhatsApp), so the list has a row to click.
        dao.insert(2, "Ann", "hello", 1000L);
        dao.close();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(com.message.unseen.unseen.R.id.mRecyclerview);
        // Waits until the ad settings are in and the list shows its row.
        settleUntil(() -> PrefsStore.getInstance(main.get()).isInitDone() && list.getChildCount() > 0);
        // The clickable row is the avatar's parent.
        View row = (View) list.getChildAt(0).findViewById(com.message.unseen.unseen.R.id.avatar).getParent();

        row.performClick();
        Intent owner = nextStarted();
        assertStarted(UtilizeActivity.class, owner);
        // The owner ad is counted once.
        assertEquals(1, PrefsStore.getInstance(main.get()).getCountInType(AdType.TYPE_OWNER));
        main.pause();

        // The in-house screen shows the games grid or the gift box at random: open it until the gift shows.
        ActivityController<UtilizeActivity> utilize = null;
        Fragment shown = null;
        // At most 30 tries. Each new screen must show one of the two fragments.
        for (int i = 0; i < 30 && !(shown instanceof GiftFragment); i++) {
            utilize = Robolectric.buildActivity(UtilizeActivity.class, owner).setup();
            shown = utilize.get().getSupportFragmentManager().findFragmentById(R.id.content);
            assertTrue(shown instanceof AppListFragment || shown instanceof GiftFragment);
        }
        assertTrue(shown instanceof GiftFragment);
        utilize.get().findViewById(R.id.imgTop).performClick();
        // Gives the gift animation time to finish and start the cards.
        settle(1500);
        Intent cards = nextStarted();
        assertStarted(DudeActivity.class, cards);
        utilize.pause();
        ActivityController<DudeActivity> dude = Robolectric.buildActivity(DudeActivity.class, cards).setup();
        settle(500);
        ViewPager pager = dude.get().findViewById(R.id.view_pager);
        // One card for each of the three cached in-house apps.
        assertEquals(3, pager.getAdapter().getCount());
        TextView title = pager.getChildAt(0).findViewById(R.id.myTextViewTitle);
        assertTrue(title.getText().toString().startsWith("Word Puzzle"));

        // Back on the cards closes the gift screen beneath as well
        dude.get().onBackPressed();
        dude.pause().stop().destroy();
        // The conversation waits until the gift screen below is gone as well.
        assertNull(nextStarted());
        utilize.resume();
        assertTrue(utilize.get().isFinishing());
        utilize.pause().stop().destroy();
        // Only now does the clicked conversation open, carrying the row's name and type.
        Intent detail = nextStarted();
        assertStarted(DetailMessageActivity.class, detail);
        assertEquals("Ann", detail.getStringExtra("name"));
        assertEquals(2, detail.getIntExtra("type", 0));
        main.resume();
        assertNull(nextStarted());

        // A second click within the interval opens the conversation at once, with no ad first.
        row.performClick();
        assertStarted(DetailMessageActivity.class, nextStarted());
        assertNull(nextStarted());
    }
}
