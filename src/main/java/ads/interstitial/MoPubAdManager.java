/*
 * Holds one shared MoPub interstitial, built from the stored MoPub config when that config is
 * enabled and has a non-empty ad unit id. loadAd loads straight away when the SDK is initialized.
 * Otherwise it starts SDK initialization, and the load follows in the initialization callback.
 * release destroys the ad and drops the shared instance, so the next getInstance builds a new one.
 */
package ads.interstitial;

import android.app.Activity;

import app.storage.PrefsStore;

import c.f.b.network.model.ads.MopubAdConfig;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubAdManager {
    private static MoPubAdManager instance;
    private Activity activity;
    private MoPubInterstitial interstitial;

    private MoPubAdManager(Activity activity) {
        this.activity = activity;
        MopubAdConfig config = PrefsStore.getInstance(activity).getMoPubConfig();
        // If the config is off, has no id, or the activity is null, interstitial stays null;
        // callers test getInterstitial() for null.
        if (config != null && config.getEnabled() == 1
                && config.getFullScreen() != null && !config.getFullScreen().isEmpty()) {
            if (activity != null) {
                interstitial = new MoPubInterstitial(activity, config.getFullScreen());
            }
        }
    }

    private SdkInitializationListener createInitListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // Runs the load that was deferred while the SDK was initializing.
                if (interstitial != null) interstitial.load();
            }
        };
    }

    public MoPubInterstitial getInterstitial() {
        return interstitial;
    }

    public void loadAd() {
        MopubAdConfig config = PrefsStore.getInstance(activity).getMoPubConfig();
        // With the SDK not initialized and no stored config, the call does nothing.
        if (MoPub.isSdkInitialized()) {
            if (interstitial != null) interstitial.load();
        } else if (config != null) {
            // The SDK is initialized with the stored MoPub config; without one there is nothing to
            // initialize.
            SdkConfiguration configuration = new SdkConfiguration.Builder(config.getFullScreen())
                    .withLegitimateInterestAllowed(false)
                    .build();
            MoPub.initializeSdk(activity, configuration, createInitListener());
        }
    }

    /**
     * For single instance
     */
    public static MoPubAdManager getInstance(Activity activity) {
        // The activity matters only on the first call after creation or release; later calls
        // return the existing manager unchanged.
        if (instance == null) {
            instance = new MoPubAdManager(activity);
        }
        return instance;
    }

    public void release() {
        if (interstitial != null) interstitial.destroy();
        activity = null;
        // Clearing the static instance lets getInstance create a new manager with a fresh activity
        // and config.
        instance = null;
    }
}
