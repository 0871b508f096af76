package com.soldavan.ui.widget.medium;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.message.unseen.unseen.AppTestBase;
import com.message.unseen.unseen.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import app.core.res.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NativeAdsLayoutTest extends AppTestBase {

    // Opens the settings until its slot is done; the screen may recreate itself in the stored
    // locale, and the one left is the one shown.
    private static View settingsSlot() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // Done when either the fallback image is visible or the ad unit has its cta view, so each
        // test can then assert which of the two outcomes came.
        settleUntil(() -> controller.get().findViewById(R.id.myImageViewAdsHolder).getVisibility() == View.VISIBLE
                || controller.get().findViewById(R.id.native_ad_unit).findViewById(R.id.cta) != null);
        return controller.get().findViewById(R.id.myNativeAdsLayout);
    }

    @Test
    public void settingsSlotFallsPastTheNetworksToAnInhouseCampaign() throws Exception {
        JSONObject more = new JSONObject(serverData("more.json"));
        // Replaces the campaings array with just its third entry (index 2), so only that campaign
        // can fill the slot.
        more.put("campaings", new JSONArray().put(more.getJSONArray("campaings").get(2)));
        server.setResponse("/more", more.toString());
        loadAdSettings();
        View slot = settingsSlot();
        assertEquals(View.VISIBLE, slot.getVisibility());
        View ad = slot.findViewById(R.id.native_ad_unit);
        assertTrue(Arrays.asList("Sky Runner", "Sky Runner: endless run")
                .contains(((TextView) ad.findViewById(R.id.primary)).getText().toString()));
        assertTrue(Arrays.asList("Run, jump and collect coins.", "Beat your friends' high scores.")
                .contains(((TextView) ad.findViewById(R.id.body)).getText().toString()));
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        TextView button = ad.findViewById(R.id.cta);
        assertEquals("Play", button.getText().toString());
        assertEquals(View.GONE, slot.findViewById(R.id.myImageViewAdsHolder).getVisibility());
        button.performClick();
        // The referrer is utm_source=1&utm_medium=inhouse, URL-encoded: %3D is = and %26 is &.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.runnergame"
                + "&referrer=utm_source%3D1%26utm_medium%3Dinhouse", nextStarted().getDataString());
    }

    @Test
    public void slotShowsTheFallbackAndHidesWhenNoSourceHasAnAd() {
        loadAdSettings();
        // A 500 on /more removes the in-house source as well, leaving no source with an ad.
        server.setStatus("/more", 500);
        View slot = settingsSlot();
        assertEquals(View.VISIBLE, slot.findViewById(R.id.myImageViewAdsHolder).getVisibility());
        assertEquals(View.GONE, slot.getVisibility());
    }
}
