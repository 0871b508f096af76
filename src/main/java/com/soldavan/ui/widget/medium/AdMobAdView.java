/*
 * Fetches one AdMob unified native ad for the place in config and renders it as this view's only
 * child. setLayoutAndLoad records the layout resource and then calls requestAd. requestAd checks
 * the stored Google config, the ad unit for the place and the live flag before it builds an
 * AdLoader. On load, a GoogleNativeAdView styled from config replaces the children and
 * resultCallback.onSuccess fires; any missing setting or load error goes to showFallbackView
 * instead.
 */
package com.soldavan.ui.widget.medium;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import c.f.callback.ResultCallback;
import c.f.b.network.model.ads.GoogleAdConfig;
import c.f.b.network.model.ads.VersionInfo;
import app.core.res.R;
import com.soldavan.ui.widget.medium.ads.AdConfig;
import com.soldavan.ui.widget.medium.ads.AdSize;
import com.soldavan.ui.widget.medium.ads.MediumNativeAdView;
import com.soldavan.ui.widget.medium.ads.template.GoogleNativeAdView;
import com.soldavan.ui.widget.medium.ads.template.AdStyles;

/**
 * Loads one AdMob unified native ad and reports the result through resultCallback.
 */
class AdMobAdView extends MediumNativeAdView {

    private AdLoader nativeAdLoader;

    public AdMobAdView(Context context, AdConfig config) {
        super(context, config);
    }

    public void setOnLoadedResponse(ResultCallback adLoadedResponse) {
        resultCallback = adLoadedResponse;
    }


    private UnifiedNativeAd unifiedAd;

    public void requestAd() {
        GoogleAdConfig ggConfig = adStore.getGgConfig();

        if (ggConfig == null) {
            showFallbackView();
            return;
        }

        // The unit id is looked up by config.getPlace(). A null or empty id, a missing
        // VersionInfo, or a live value other than 1 all end in the fallback.
        String adKey = ggConfig.getAdByType(config.getPlace());
        VersionInfo versionInfo = adStore.getAppInfoConfig();

        if (ggConfig == null || adKey == null || adKey.isEmpty() || versionInfo == null || versionInfo.getLive() != 1) {
            showFallbackView();
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, adKey);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                AdStyles.Builder stylesBuilder = new AdStyles.Builder();
                stylesBuilder.setSettings(config);

                AdStyles styles = stylesBuilder.build();

                GoogleNativeAdView adView;

                // Medium ads use the layout passed to setLayoutAndLoad. Any other size uses
                // config's layout id, or the small default when that id is -1.
                if (config.getSize() == AdSize.Medium)
                    adView = new GoogleNativeAdView(context, config, layoutResId);
                else
                    adView = new GoogleNativeAdView(context, config, config.getLayoutId() != -1 ? config.getLayoutId() : R.layout.native_layout_small);

                unifiedAd = unifiedNativeAd;

                adView.setStyles(styles);
                adView.setNativeAd(unifiedAd);

                // Clearing first means a repeated load shows only the newest ad.
                removeAllViews();

                // The adaptive medium layout fills the parent's height; every other layout wraps
                // its content.
                if (layoutResId == R.layout.native_layout_medium_adaptive)
                    addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                else
                    addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                // Success is reported only after the ad view is attached, so a listener such as
                // AdSequenceView can add this view right away.
                if (resultCallback != null)
                    resultCallback.onSuccess();
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                showFallbackView();
            }
        };

        builder.withAdListener(adListener);

        nativeAdLoader = builder.build();
        nativeAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reports onFailed before removing the children; AdSequenceView reacts to that callback by
     * trying its next source.
     */
    protected void showFallbackView() {
        if (resultCallback != null)
            resultCallback.onFailed();
        removeAllViews();
    }

    /**
     * layoutResId has to be set before requestAd, because the Medium branch builds its view from
     * it.
     */
    protected void setLayoutAndLoad(int layoutRes) {
        this.layoutResId = layoutRes;
        requestAd();
    }
}
