// Stand-in for the Unity Ads SDK class UnityAds: never has an ad. No placement is ever ready; initialize
// ends in onUnityAdsError(INITIALIZE_FAILED), and show in onUnityAdsError(SHOW_ERROR) then
// onUnityAdsFinish(placement, ERROR), each posted on the main thread to the listeners added.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED, SHOW_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        // Always fails here; the SDK starts fetching ads for the game id.
        notifyError(UnityAdsError.INITIALIZE_FAILED, "No ads for game " + gameId, null);
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        notifyError(UnityAdsError.SHOW_ERROR, "Placement \"" + placementId + "\" is not ready", placementId);
    }

    private static void notifyError(final UnityAdsError error, final String message, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : snapshot()) {
                    listener.onUnityAdsError(error, message);
                    if (placementId != null) listener.onUnityAdsFinish(placementId, FinishState.ERROR);
                }
            }
        });
    }

    private static synchronized ArrayList<IUnityAdsListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
