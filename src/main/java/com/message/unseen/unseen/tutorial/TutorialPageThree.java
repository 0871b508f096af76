/*
 * Last tutorial page. It slides the icon up, and only when that ends does it show the
 * authorization button and slide it in. Tapping the button asks the activity to open the
 * notification settings, and setVisibility shows or hides the page through its root layout.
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

public class TutorialPageThree {
    RelativeLayout root;
    TutorialActivity activity;
    ImageView icon;
    TextView authButton;

    public TutorialPageThree(RelativeLayout root, TutorialActivity activity) {
        this.root = root;
        this.activity = activity;
        icon = root.findViewById(R.id.image);
        authButton = root.findViewById(R.id.giveAuthorization);
        // All the page does is forward the tap; the activity handles the settings screen.
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openNotificationSettings();
            }
        });
    }

    public void animateIn() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        // The listener is attached after the start call but still receives the end event, because
        // the animation runs on later frames.
        icon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button appears only once the icon has finished sliding.
                authButton.setVisibility(View.VISIBLE);
                authButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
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
