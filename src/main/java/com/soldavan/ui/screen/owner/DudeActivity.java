/*
 * Hosts a single DudeFragment in R.id.content and passes it the launching intent's extras as its
 * arguments. If the extras bundle is missing, the screen backs out at once instead of showing the
 * fragment. The SOURCE extra decides whether leaving by back also flags the application's current
 * activity to go back when it next resumes. A pendingBack flag set on this screen makes it close
 * itself on resume.
 */
package com.soldavan.ui.screen.owner;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.main.MainApplication;
import app.core.res.R;

import com.soldavan.ui.screen.fragment.DudeFragment;

public class DudeActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Bundle bundle_Extras;
    private int curent_Action_Type = 1;

    private void showFragment() {
        transaction = fragmentManager.beginTransaction();
        Fragment fragment = new DudeFragment();
        fragment.setArguments(bundle_Extras);
        transaction.replace(R.id.content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        MainApplication app = (MainApplication) getApplication();
        // Only source 1 marks the current activity, and the flag is set before super.onBackPressed
        // finishes this screen.
        if ((curent_Action_Type == 1) && (app!=null) && (app.getCurrentActivity() != null)) {
            app.getCurrentActivity().setPendingBack(true);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilize);

        fragmentManager = getSupportFragmentManager();
        bundle_Extras = getIntent().getExtras();
        // With no extras, curent_Action_Type keeps its initial value of 1, so the onBackPressed
        // call below still flags the current activity.
        if(bundle_Extras==null){
            onBackPressed();
            return;
        }
        curent_Action_Type = bundle_Extras.getInt("SOURCE");
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen sets pendingBack through setPendingBack, so this screen closes itself as
        // soon as it is resumed.
        if (pendingBack) {
            onBackPressed();
        }
    }
}
