/*
 * Inflates a gift-box layout and starts light, star and jewelry sparkle animations as soon as it
 * is built. Tapping the top image plays the box animation on it. When that animation starts, the
 * sparkle images and the face image are hidden and stopped; when it ends, the sparkle restarts and
 * the registered success listener is called. All three constructors inflate before calling
 * initViews, because initViews looks up child views and loads the animations that playAnimations
 * later resets and starts.
 */
package com.soldavan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.res.R;

public class GiftAnimationLayout extends LinearLayout {
    private         Context         context;
    private RelativeLayout background;
    private         ImageView       jewelryImage;
    private         ImageView       lightImage;
    private         ImageView       faceImage;
    private         ImageView       bottomImage;
    private         ImageView       topImage;
    private         Animation jewelryAnimation;
    private         Animation[] starAnimations;
    private         Animation boxAnimation;
    private         Animation fadeAnimation;
    private         ImageView[] starImages;
    private         OnAnimSuccessListener successListener;
    /**
     * The number of ids sets the size of both star arrays and the bound of every star loop.
     */
    private final   int[] imageIds = { R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.imgStar4, R.id.imgStar5, R.id.imgStar6, R.id.imgStar7 };

    public interface OnAnimSuccessListener {
        void onSuccess();
    }

    public GiftAnimationLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, this, true);
        this.context = context;
        initViews();
    }

    public void setOnAnimSuccessListener(OnAnimSuccessListener successListener) {
        this.successListener = successListener;
    }

    private void initViews() {
        lightImage = findViewById(R.id.imgLigh);
        faceImage = findViewById(R.id.imgBorringFace);
        jewelryImage = findViewById(R.id.imgJewelry);
        bottomImage = findViewById(R.id.bottom);
        topImage = findViewById(R.id.imgTop);
        background = findViewById(R.id.background);

        fadeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_alpha);
        jewelryAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_jewelry);
        boxAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_box);
        // Each tap restarts boxAnimation, so these callbacks run again on every tap.
        boxAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    playAnimations(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playAnimations(true);
                    // The listener is optional; with none set, the sparkle still restarts.
                    if (successListener != null) {
                        successListener.onSuccess();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
        });
        topImage.setOnClickListener(v -> topImage.startAnimation(boxAnimation));

        // The animation is attached here, then reset and started by the playAnimations(true) call
        // at the end of this method.
        lightImage.setAnimation(fadeAnimation);
        starAnimations = new Animation[imageIds.length];
        starImages = new ImageView[imageIds.length];
        for (int i = 0; i < imageIds.length; i++) {
            starImages[i] = findViewById(imageIds[i]);
            // Each star loads its own copy of the anim_alpha resource, so each can carry its own
            // duration.
            starAnimations[i] = AnimationUtils.loadAnimation(this.context, R.anim.anim_alpha);

            // i%3 of 0 gives 600 ms, 1 gives 300 ms and 2 gives 600 ms, so the seven stars run for
            // 600, 300, 600, 600, 300, 600 and 600 ms and do not all pulse in step.
            if (i % 3 == 0) {
                starAnimations[i].setDuration(600);
            } else {
                starAnimations[i].setDuration(300 * (i % 3));
            }
            starImages[i].setAnimation(starAnimations[i]);
        }
        playAnimations(true);
    }

    public GiftAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, this, true);
        this.context = context;
        initViews();
    }

    public GiftAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim, this, true);
        this.context = context;
        initViews();
    }

    private void playAnimations(boolean isStart) {
        if (isStart) {
            lightImage.setVisibility(View.VISIBLE);
            // reset followed by start rewinds each shared Animation object, so a replay begins
            // from its first frame rather than from its finished state.
            fadeAnimation.reset();
            fadeAnimation.start();
            lightImage.setAnimation(fadeAnimation);

            for (int i = 0; i < imageIds.length; i++) {
                starImages[i].setVisibility(View.VISIBLE);
                starAnimations[i].reset();
                starAnimations[i].start();
                starImages[i].setAnimation(starAnimations[i]);
            }

            jewelryImage.setVisibility(View.VISIBLE);
            jewelryAnimation.reset();
            jewelryAnimation.start();
            jewelryImage.setAnimation(jewelryAnimation);
        } else {
            // clearAnimation cancels the running animations before the views are hidden; faceImage
            // is hidden only in this branch and is never shown again by this method.
            lightImage.clearAnimation();
            lightImage.setVisibility(View.INVISIBLE);
            for (int i = 0; i < imageIds.length; i++) {
                starImages[i].setVisibility(View.INVISIBLE);
                starImages[i].clearAnimation();
            }
            jewelryImage.setVisibility(View.INVISIBLE);
            jewelryImage.clearAnimation();
            faceImage.setVisibility(View.INVISIBLE);
        }
    }
}
