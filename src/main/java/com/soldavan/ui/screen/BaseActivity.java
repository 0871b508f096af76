/*
 * Base screen that wires each activity to MainApplication and runs the start-up flow. onCreate
 * registers the activity with the application object and gets the interstitial controller.
 * Subclasses call requestAdsOrUpdate, which loads ads when needed and then always ends in
 * checkUpdate, whether loading succeeds or fails. checkUpdate shows either the update dialog or an
 * app suggestion, and showSuggestion guards itself with the controller's busy flag. onDestroy
 * unregisters, clears the listener, closes the update dialog and releases the MoPub manager.
 */
package com.soldavan.ui.screen;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.interstitial.InterstitialAdController;
import ads.interstitial.MoPubAdManager;
import app.core.main.MainApplication;
import app.dialog.SuggestAppDialog;
import app.dialog.UpdateDialog;
import app.storage.AdSelector;
import app.storage.IntentUtils;
import app.storage.PrefsStore;
import app.core.data.remote.loader.AdDataLoader;
import c.f.b.network.model.ads.InhouseAdConfig;
import c.f.b.network.model.ads.VersionInfo;

import com.soldavan.data.model.DudeListResponse;
import com.soldavan.data.model.DudeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen that registers with MainApplication and runs the ad-load, then update-or-suggestion
 * flow.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; checkUpdate and showSuggestion read it, so they need onCreate to
     * have run first.
     */
    protected Context context;
    protected MainApplication appController;
    protected InterstitialAdController adsManager;
    /**
     * Set only when showUpdateDialog runs, which is why onDestroy checks it for null.
     */
    private UpdateDialog updateDialog;

    /**
     * The cast throws ClassCastException unless the manifest's application class is
     * MainApplication. register is called before init.
     */
    private void initController() {
        appController = (MainApplication) getApplication();
        appController.register(this);
        appController.init();
    }

    private void showUpdateDialog() {
        // Returns early when the dialog fragment already has a visible dialog, so repeated update
        // checks don't show a second copy.
        updateDialog = UpdateDialog.getInstance();
        if (updateDialog.getDialog() != null && !updateDialog.isHidden()) {
            return;
        }
        updateDialog.show(getSupportFragmentManager(), "UpdateDialog");
    }

    /**
     * currentVersion stays 0 if the lookup throws, and 0 fails the > 0 test, so the suggestion
     * path runs. Example: installed 5 and stored 7 shows the update dialog, while 7 and 7 shows a
     * suggestion. With no stored VersionInfo, nothing is shown.
     */
    public void checkUpdate() {
        VersionInfo info = PrefsStore.getInstance(this).getAppInfoConfig();
        int currentVersion = 0;
        try {
            currentVersion = IntentUtils.getAppVersionCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            if (currentVersion > 0 && currentVersion < info.getVersionCode()) {
                showUpdateDialog();
            } else {
                showSuggestion();
            }
        }
    }

    /**
     * Every branch ends in checkUpdate. An initialized controller without ads checks right away;
     * otherwise the listener is set before loadAds so it is in place when loading reports back.
     */
    protected void requestAdsOrUpdate() {
        if (appController.isInitialized()) {
            if (appController.isAdsAvailable()) {
                appController.setListener(new MainApplication.Listener() {
                    @Override
                    public void onLoaded() {
                        checkUpdate();
                    }

                    @Override
                    public void onFailed() {
                        checkUpdate();
                    }
                });
                appController.loadAds();
            } else {
                checkUpdate();
            }
        } else {
            appController.setListener(new MainApplication.Listener() {
                @Override
                public void onLoaded() {
                    checkUpdate();
                }

                @Override
                public void onFailed() {
                    checkUpdate();
                }
            });
            appController.loadAds();
        }
    }

    /**
     * Runs only while the controller is not busy and then sets busy. Nothing in this method clears
     * the flag, so a second call is skipped until other code resets it.
     */
    protected void showSuggestion() {
        if (!appController.isBusy()) {
            appController.setBusy(true);
            InhouseAdConfig adConfig = PrefsStore.getInstance(this).getMyAssConfig();
            // Both config flags count as on only when they equal exactly 1.
            boolean enableSugg = adConfig.getAdsSuggestionApp() == 1;
            boolean enableNow = adConfig.getShowNow() == 1;
            if (enableSugg || enableNow) {
                try {
                    DudeModel campaign = AdDataLoader.getDude(context);
                    // The single campaign is shown only when suggestions are enabled. If it is
                    // null, or only "show now" is on, the code falls through to the list path,
                    // which needs enableNow.
                    if (campaign != null && enableSugg) {
                        SuggestAppDialog suggestAppDialog = SuggestAppDialog.newInstance(campaign, false);
                        suggestAppDialog.show(getSupportFragmentManager(), "Suggest");
                    } else {
                        DudeListResponse response = AdDataLoader.getDudeList(this);
                        if (response != null && response.getDudes() != null && !response.getDudes().isEmpty()) {
                            if (enableNow) {
                                // Only suggest apps that are not installed yet
                                List<DudeModel> campaigns = new ArrayList<>();
                                // installedApps is one String, so the contains check matches
                                // substrings. A package whose name appears inside another
                                // installed name, such as a.b inside a.bc, is treated as installed
                                // and skipped.
                                String installedApps = IntentUtils.getInstalledApps(context);
                                for (DudeModel dude : response.getDudes()) {
                                    if (!installedApps.contains(dude.getPackageName())) {
                                        campaigns.add(dude);
                                    }
                                }
                                if (!campaigns.isEmpty()) {
                                    // Picks one uninstalled app using bounds 0 and size - 1; with
                                    // 4 candidates the bounds are 0 and 3.
                                    int index = AdSelector.randomInRange(0, campaigns.size() - 1);
                                    SuggestAppDialog suggestAppDialog = SuggestAppDialog.newInstance(campaigns.get(index), false);
                                    suggestAppDialog.show(getSupportFragmentManager(), "Suggest");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while fetching or showing ends the flow quietly, and the busy
                    // flag stays set.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * context and appController are set before adsManager because getInstance takes the
     * controller.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initController();
        adsManager = InterstitialAdController.getInstance(appController);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters and drops this activity's listener, so the controller no longer holds a
        // callback into this destroyed screen.
        appController.unregister();
        appController.setListener(null);
        if (updateDialog != null) {
            if (updateDialog.getDialog() != null && !updateDialog.isHidden()) {
                updateDialog.dismiss();
            }
            // reset is called even when the dialog was not showing, as long as one was created.
            updateDialog.reset();
        }
        MoPubAdManager.getInstance(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is marked as in the foreground on every resume.
        appController.setInForeground(true);
    }

}
