/*
 * Sets up Unity Ads for two placements, "video" for interstitials and "rewardedVideo" for rewards,
 * and shows the "video" placement. initUnityAds initializes the SDK only when a placement that the
 * stored configs enable is not yet ready. It then registers one listener that splits SDK events by
 * placement id. When "video" finishes, the host's loading state is cleared and the host's callback
 * and onVideoFinished are called. "rewardedVideo" events go to the RewardCallback when one is set.
 */
package ads.interstitial;

import android.app.Activity;

import app.storage.PrefsStore;

import c.f.b.network.model.ads.UnityAdConfig;
import c.f.b.network.model.ads.placement.InPlacementConfig;
import c.f.b.network.model.ads.placement.RewardPlacement;
import app.core.main.MainApplication;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Date;

public class UnityAdsController {
    private Activity activity;
    private PrefsStore adStore;
    private UnityAdsListener listener;
    /**
     * Receives "rewardedVideo" events; every use checks it for null.
     */
    private RewardCallback rewardCallback;
    private MainApplication host;

    public UnityAdsController(Activity activity) {
        // the store is looked up before the activity field is set
        this.adStore = PrefsStore.getInstance(this.activity);
        this.activity = activity;
        listener = new UnityAdsListener();
        if (this.activity != null) {
            host = (MainApplication) this.activity.getApplication();
        }
    }

    public void initUnityAds() {
        UnityAdConfig uConfig = adStore.getUnityConfig();
        InPlacementConfig adConfig = adStore.getAppAmongConfig();
        RewardPlacement rewardConfig = adStore.getRewardAmongConfig();
        // && binds tighter than ||, so this returns when the Unity id is missing or empty, or when
        // neither the interstitial nor the reward placement config gives Unity a positive value.
        if (uConfig == null || uConfig.getFullScreen() == null
                || uConfig.getFullScreen().isEmpty() || (adConfig == null || adConfig.getUnity() <= 0)
                && (rewardConfig == null || rewardConfig.getUnity() <= 0)) return;

        // With both placements ready, only the reward callback is told; this path returns before
        // the listener is added.
        if (UnityAds.isReady("rewardedVideo") && UnityAds.isReady("video")) {
            if (rewardConfig != null && rewardConfig.getUnity() > 0 && rewardCallback != null)
                rewardCallback.onReady();
            return;
        }

        // Initializes when a placement that the configs enable is not ready yet. For example, with
        // "video" enabled and not ready, initialize runs even if "rewardedVideo" is ready.
        if ((!UnityAds.isReady("video") && adConfig != null && adConfig.getUnity() > 0)
                || (!UnityAds.isReady("rewardedVideo") && (rewardConfig != null && rewardConfig.getUnity() > 0))) {
            UnityAds.initialize(activity, uConfig.getFullScreen(), false); // test mode off
        } else if (UnityAds.isReady("rewardedVideo")) {
            if (rewardConfig != null && rewardConfig.getUnity() > 0 && rewardCallback != null)
                rewardCallback.onReady();
        }

        // Reached on every path that did not return early above.
        UnityAds.addListener(listener);
    }

    public void showUnityVideo() {
        // The loading state set here is cleared in onUnityAdsFinish for "video".
        if (host != null) host.setLoading(true);
        PrefsStore.getInstance(activity).setLastAdsInAppTime(new Date().getTime());
        UnityAds.show(activity, "video");
    }

    /**
     * Reward-flow events: ready, start, finish split into completed or skipped, and error.
     */
    public interface RewardCallback {
        void onReady();

        void onStart();

        void onSkipped();

        void onCompleted();

        void onError();
    }

    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            // Readiness of "video" is handled by polling isReady elsewhere, so only
            // "rewardedVideo" is forwarded.
            if (!placementId.equals("video")) {
                if (placementId.equals("rewardedVideo") && rewardCallback != null) {
                    rewardCallback.onReady();
                }
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            if (!placementId.equals("video")) {
                if (placementId.equals("rewardedVideo") && rewardCallback != null) {
                    rewardCallback.onStart();
                }
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // Finish of "video" reports true to the host callback whatever the finish state was.
            if (placementId.equals("video")) { // Normal
                if (host != null) {
                    host.setLoading(false);
                    if (host.getCallback() != null) host.getCallback().onResult(true);
                    host.onVideoFinished();
                }
            } else {
                if (placementId.equals("rewardedVideo") && rewardCallback != null) {
                    // Only a COMPLETED finish counts for the reward; any other finish state is
                    // reported as skipped.
                    if (finishState == UnityAds.FinishState.COMPLETED) {
                        // for reward
                        rewardCallback.onCompleted();
                    } else {
                        rewardCallback.onSkipped();
                    }
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            // Messages are matched by substring: one containing "video" does nothing, and only a
            // message without it but containing "rewardedVideo" reaches the reward callback's
            // onError.
            if (message.contains("video")) {
                // normal
            } else if (message.contains("rewardedVideo")) {
                // for reward
                if (rewardCallback != null) rewardCallback.onError();
            }
        }
    }
}
