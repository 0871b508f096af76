/*
 * First tutorial page. It slides the icon and message up together, then shows the next button and
 * slides it in once that animation ends. The button hands control to the activity through
 * showPage2, and setVisibility shows or hides the whole page through its root layout.
 */
package com.message.unseen.unseen.tutorial;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.message.unseen.unseen.R;
import com.message.unseen.unseen.TutorialActivity;

public class TutorialPageOne {
    RelativeLayout root;
    TutorialActivity activity;
    ImageView icon;
    TextView message, nextButton;

    public TutorialPageOne(RelativeLayout root, TutorialActivity activity) {
        this.root = root;
        this.activity = activity;
        icon = root.findViewById(R.id.icon);
        message = root.findViewById(R.id.message1);
        nextButton = root.findViewById(R.id.next1);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showPage2();

            }
        });
    }

    public void animateIn() {
        // One Animation instance is shared by both views so they move in step. The listener is set
        // after the start calls but still gets the end event, because the animation plays on later
        // frames.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        icon.startAnimation(animation);
        message.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next button is made visible only here, after the intro animation ends.
                nextButton.setVisibility(View.VISIBLE);
                // A fresh Animation is loaded, so the button's slide does not reuse the finished
                // instance.
                nextButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }
}
