/*
 * Second tutorial page, where the user picks which of five apps to watch. animateIn slides the
 * rows in one at a time, 500 ms apart, and sets animationDone when the last row's slide ends;
 * until then the next button does nothing. On next, at least one box must be checked. The choice
 * is then saved through AppPrefs.setConfigPage as a colon-separated flag string, which
 * MessageFragment splits by position, and the activity moves on to page three.
 */
package com.message.unseen.unseen.tutorial;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.message.unseen.unseen.R;
import com.message.unseen.unseen.TutorialActivity;
import com.message.unseen.unseen.util.AppPrefs;
import com.message.unseen.unseen.util.ToastHelper;

public class TutorialPageTwo {

    TutorialActivity activity;

    CheckBox facebookBox, whatsappBox, telegramBox, instagramBox, lineBox;
    LinearLayout facebookRow, whatsappRow, telegramRow, instagramRow, lineRow;
    TextView nextButton;
    RelativeLayout root;
    /**
     * False until the last row finishes sliding; it gates the next button.
     */
    boolean animationDone;

    public TutorialPageTwo(RelativeLayout root, TutorialActivity activity) {
        this.root = root;
        this.activity = activity;
        facebookRow = root.findViewById(R.id.fb);
        whatsappRow = root.findViewById(R.id.wa);
        telegramRow = root.findViewById(R.id.tl);
        instagramRow = root.findViewById(R.id.in);
        lineRow = root.findViewById(R.id.line);
        facebookBox = root.findViewById(R.id.checkBoxfb);
        whatsappBox = root.findViewById(R.id.checkBoxwa);
        telegramBox = root.findViewById(R.id.checkBoxtele);
        instagramBox = root.findViewById(R.id.checkBoxinstra);
        lineBox = root.findViewById(R.id.checkBoxline);
        nextButton = root.findViewById(R.id.next2);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while rows are still animating, so nothing is saved from a
                // half-shown list.
                if (!animationDone)
                    return;
                // At least one app must be chosen; otherwise a toast asks for one and the page
                // stays.
                if (facebookBox.isChecked()||whatsappBox.isChecked()||telegramBox.isChecked()||lineBox.isChecked()||instagramBox.isChecked()) {
                    // Saved before moving on, so page three and later screens read the new choice.
                    AppPrefs.getInstance(activity).setConfigPage(selectionCode());
                    activity.showPage3();
                }else
                    ToastHelper.getInstance(activity).showMessage(activity.getString(R.string.choise_one));
            }
        });
    }

    // Builds a colon-separated "1"/"0" flag per app in the order the rows are shown
    private String selectionCode() {
        // Example: with Facebook and Telegram checked the result is "1:0:1:0:0". MessageFragment
        // reads flag k-1 for type k, so this order fixes which type each app maps to.
        String code = "";
        if (facebookBox.isChecked()) {
            code += "1";
        } else {
            code += "0";
        }
        if (whatsappBox.isChecked()) {
            code += ":1";
        } else {
            code += ":0";
        }
        if (telegramBox.isChecked()) {
            code += ":1";
        } else {
            code += ":0";
        }
        if (instagramBox.isChecked()) {
            code += ":1";
        } else {
            code += ":0";
        }
        if (lineBox.isChecked()) {
            code += ":1";
        } else {
            code += ":0";
        }
        return code;
    }

    public void animateIn() {
        // The first row starts at once, with no delay.
        facebookRow.setVisibility(View.VISIBLE);
        facebookRow.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_left));

        // Each Handler is bound to the calling thread's looper. The delays of 500, 1000, 1500 and
        // 2000 ms stagger the rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                whatsappRow.setVisibility(View.VISIBLE);
                whatsappRow.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_left));
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                telegramRow.setVisibility(View.VISIBLE);
                telegramRow.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_left));
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                instagramRow.setVisibility(View.VISIBLE);
                instagramRow.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_left));
            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lineRow.setVisibility(View.VISIBLE);
                // Only the last row gets a listener. It starts last with the same animation
                // resource, so its end marks every row as shown.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_left);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Unlocks the next button.
                        animationDone = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                lineRow.startAnimation(animation);
            }
        }, 2000);
    }

    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }
}
