// Stand-in for the Facebook Audience Network SDK class NativeAdBase: never has an ad; each load ends in the
// listener's onError(ad, AdError.NO_FILL), posted on the main thread, and the ad's texts stay null.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    private View registeredView;
    private List<View> clickableViews;

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(final NativeLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) config.listener.onError(NativeAdBase.this, AdError.NO_FILL);
            }
        });
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Only stores the views; unlike the SDK, which makes them clickable for the ad, this attaches
     * no listener, so clicks report nothing.
     */
    void registerViews(View view, List<View> clickableViews) {
        this.registeredView = view;
        this.clickableViews = clickableViews;
    }

    public void unregisterView() {
        registeredView = null;
        clickableViews = null;
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            if (view != null) view.setTag(tag);
        }
    }
}
