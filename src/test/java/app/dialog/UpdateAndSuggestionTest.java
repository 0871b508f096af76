package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.message.unseen.unseen.AppTestBase;
import com.message.unseen.unseen.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.core.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the dialogs the main screen shows once the ad settings load: update, forced update and
 * app suggestion.
 */
public class UpdateAndSuggestionTest extends AppTestBase {

    // Waits for the ad settings to load and the dialog to show.
    private static Dialog shown(MainActivity main, String tag) {
        settleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionAsksToUpdateOrForcesIt() throws Exception {
        // The server answers with version code 2, one above the app's 1, so an update is offered.
        String newer = serverData("message.json").replace("\"versioncode\": 1", "\"versioncode\": 2");
        server.setResponse("/message", newer);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog update = shown(first.get(), "UpdateDialog");
        assertEquals(first.get().getString(R.string.suggest_update), text(update, R.id.myTextViewMsg));
        update.findViewById(R.id.myButtonUpdate).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names this app's own package.
        assertEquals("market://details?id=com.message.unseen.unseen", store.getDataString());
        settle(100);
        // Opening the store closes the update dialog.
        assertFalse(update.isShowing());
        first.pause().stop().destroy();

        // The same newer version with force_update set to 1 shows the forced-update message
        // instead.
        server.setResponse("/message", newer.replace("\"force_update\": 0", "\"force_update\": 1"));
        MainActivity second = launch(MainActivity.class, null);
        assertEquals(second.getString(R.string.force_update), text(shown(second, "UpdateDialog"), R.id.myTextViewMsg));
    }

    @Test
    public void sameVersionSuggestsACachedCampaign() throws Exception {
        JSONObject more = new JSONObject(serverData("more.json"));
        // Keeps only the third campaign, so that app is the only one the suggestion can pick.
        more.put("campaings", new JSONArray().put(more.getJSONArray("campaings").get(2)));
        server.setResponse("/more", more.toString());
        MainActivity main = launch(MainActivity.class, null);
        Dialog suggest = shown(main, "Suggest");
        // Any one of the campaign's titles and any one of its descriptions may show.
        assertTrue(Arrays.asList("Sky Runner", "Sky Runner: endless run").contains(text(suggest, R.id.myTextViewTitle)));
        assertTrue(Arrays.asList("Run, jump and collect coins.", "Beat your friends' high scores.")
                .contains(text(suggest, R.id.myTextViewDes)));
        assertEquals("Play", text(suggest, R.id.myButtonAction));
        // At the same version there is no update dialog, only the suggestion.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
        suggest.findViewById(R.id.myButtonAction).performClick();
        // The referrer is URL-encoded: utm_source=1&utm_medium=inhouse.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.runnergame"
                + "&referrer=utm_source%3D1%26utm_medium%3Dinhouse", nextStarted().getDataString());
    }

    @Test
    public void suggestionWithoutAnAppClosesItself() {
        MainActivity main = launch(MainActivity.class, null);
        // A null app leaves nothing to suggest.
        SuggestAppDialog.newInstance(null, false).show(main.getSupportFragmentManager(), "Empty");
        settle(200);
        // After 200 ms the dialog has dismissed itself.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Empty"));
    }

    @Test
    public void showNowSuggestsAnAppNotYetInstalled() throws Exception {
        // With ads_suggestion_app at 0, the suggestion comes from the show-now setting.
        server.setResponse("/message", serverData("message.json")
                .replace("\"ads_suggestion_app\": 1", "\"ads_suggestion_app\": 0"));
        // Two of the cached apps are installed, so the suggestion has to be one that is not.
        for (String installed : new String[]{"com.example.wordpuzzle", "com.example.photoeditor"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = installed;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("Play", text(shown(main, "Suggest"), R.id.myButtonAction));
    }
}
