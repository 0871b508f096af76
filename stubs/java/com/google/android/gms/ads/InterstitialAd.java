// Stand-in for the Google Mobile Ads SDK class InterstitialAd: never has an ad; each load ends in the
// listener's onAdFailedToLoad(ERROR_CODE_NO_FILL), posted on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        // A second set is allowed here; the SDK throws IllegalStateException.
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        Log.w("Ads", "The interstitial " + adUnitId + " has not loaded.");
    }
}
