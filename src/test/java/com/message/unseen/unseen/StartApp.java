/*
 * Follows the app from SplashActivity through each screen it launches, so the last screen reached,
 * not the first, is the one reported and drawn.
 */
package com.message.unseen.unseen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): launches SplashActivity under Robolectric with the stand-in ad server,
 * lets the splash run out, prints the screen it reached with its visible texts and saves a PNG of
 * it under target/. Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 100 steps of settle(100) give the splash and later screens time to run. Each started
        // intent replaces the tracked activity, so the last one wins.
        for (int i = 0; i < 100; i++) {
            settle(100);
            Intent next = nextStarted();
            if (next != null) {
                // Resolves the class named in the intent and launches it with that same intent, so
                // whatever it carries reaches the new screen.
                activity = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Width and height are clamped to at least 1 because createBitmap rejects a zero size, as
        // with a root that has no layout yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private void printTexts(View view) {
        // Hidden views and their whole subtrees are skipped; isShown is false for any view under a
        // hidden parent, so only visible texts print.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
