/*
 * Plays an animated GIF for four seconds, then asks the ad manager to show an ad and, once its
 * callback fires, opens TutorialActivity and finishes. The delayed step runs on a Handler owned by
 * this activity so onDestroy can cancel it.
 */
package com.message.unseen.unseen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import app.callback.BooleanCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.soldavan.ui.screen.BaseActivity;

public class SplashActivity extends BaseActivity {
    ImageView loadingImage;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadingImage = findViewById(R.id.loading);
        // Use Glide to Show Gif
        Glide
                .with(context)
                .asGif()
                .load(R.drawable.icon_hello)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(loadingImage);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback result is ignored: the tutorial opens whether or not an ad was
                // shown.
                adsManager.showAd(new BooleanCallback(){
                    @Override
                    public void onResult(boolean result) {
                        Intent tutorialView = new Intent(SplashActivity.this, TutorialActivity.class);
                        startActivity(tutorialView);
                        finish();
                    }
                });
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its four seconds shows no ad and opens no tutorial.
        handler.removeCallbacksAndMessages(null);
    }
}
