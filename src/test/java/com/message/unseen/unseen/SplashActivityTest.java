/*
 * On first run the splash shows its loading image and starts nothing within the first 3000 of
 * settling; after 1500 more it opens TutorialActivity and finishes, and the tutorial shows its
 * first page and, after 2000, its next button.
 */
package com.message.unseen.unseen;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstRunShowsImageThenTutorialPageOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.loading);
        assertTrue(image.isShown());
        settle(3000);
        // Nothing may start before the splash delay runs out.
        assertNull(nextStarted());

        settle(1500);
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TutorialActivity tutorial = launch(TutorialActivity.class, next);
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.tutorial1).getVisibility());
        settle(2000);
        assertTrue(tutorial.findViewById(R.id.next1).isShown());
    }
}
