/*
 * Shows one randomly chosen fragment, either a list of apps or a gift screen, and gives it the
 * launch extras as arguments. start builds the launching intent and carries the source type under
 * the key SOURCE, which onCreate reads back. On destroy, source type 1 flags the application's
 * current activity to go back on its next resume, and the application is marked as not in the
 * foreground. As in DudeActivity, a set pendingBack flag closes the screen on resume.
 */
package com.soldavan.ui.screen.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.main.MainApplication;
import app.core.res.R;
import app.storage.AdSelector;

import com.soldavan.ui.widget.list.AppListFragment;
import com.soldavan.ui.screen.fragment.GiftFragment;

public class UtilizeActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle bundle_Extras;
    private int curent_Action_Type = 1;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, and
     * NO_ANIMATION suppresses the transition.
     */
    public static void start(Context context, int curent_Action_Type) {
        Intent intent = new Intent(context, UtilizeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SOURCE", curent_Action_Type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // With NO_HISTORY, a source 2 screen is not kept in the back stack once the user leaves
        // it.
        if (curent_Action_Type == 2) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void showFragment() {
        transaction = fragmentManager.beginTransaction();
        // Cases 0 and 2 both show AppListFragment, and 1 and 3 both show GiftFragment; any other
        // value adds no fragment and leaves the container empty.
        int action = AdSelector.randomInRange(0, 3);
        switch (action) {
            case 0:
                Fragment categoryFragment = new AppListFragment();
                categoryFragment.setArguments(bundle_Extras);
                transaction.replace(R.id.content, categoryFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            case 1:
                Fragment giftFragment = new GiftFragment();
                giftFragment.setArguments(bundle_Extras);
                transaction.replace(R.id.content, giftFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            case 2:
                Fragment categoryFragment2 = new AppListFragment();
                categoryFragment2.setArguments(bundle_Extras);
                transaction.replace(R.id.content, categoryFragment2);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            case 3:
                Fragment giftFragment2 = new GiftFragment();
                giftFragment2.setArguments(bundle_Extras);
                transaction.replace(R.id.content, giftFragment2);
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilize);

        fragmentManager = getSupportFragmentManager();
        bundle_Extras = getIntent().getExtras();
        // Without extras there is neither a source type nor fragment arguments, so the screen
        // backs out and skips showFragment.
        if (bundle_Extras == null) {
            onBackPressed();
            return;
        }
        curent_Action_Type = bundle_Extras.getInt("SOURCE");
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication app = (MainApplication) getApplication();
        // When the extras were missing, the field keeps its initial value of 1, so this branch
        // still applies after the early back-out in onCreate.
        if ((curent_Action_Type == 1) && (app != null) && (app.getCurrentActivity() != null)) {
            app.getCurrentActivity().setPendingBack(true);
        }
        app.setInForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pendingBack is set through setPendingBack, for example by another screen's back or
        // destroy handling, so a screen asked to go back closes as soon as it is resumed.
        if (pendingBack) {
            onBackPressed();
        }
    }
}
