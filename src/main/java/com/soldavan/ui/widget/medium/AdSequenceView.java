/*
 * Tries native ad sources one after another until one fills the slot, and shows a static image
 * when none does. loadAds builds a queue of source codes from the stored configs, shows a shimmer
 * placeholder and starts the source at the head. Each source view reports back through a
 * ResultCallback. A failure pops the head and starts the next source. A success attaches the view
 * to adContainer, hides the shimmer, notifies resultCallback and empties the queue. Because
 * loadAds acts only on an empty queue, a non-empty queue means a load is under way.
 */
package com.soldavan.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import c.f.callback.ResultCallback;
import app.core.data.remote.loader.AdDataLoader;
import c.f.b.network.model.ads.FacebookAdConfig;
import c.f.b.network.model.ads.GoogleAdConfig;
import c.f.b.network.model.ads.InhouseAdConfig;
import c.f.b.network.model.ads.MopubAdConfig;
import c.f.b.network.model.ads.VersionInfo;
import app.core.res.R;
import app.storage.AdSelector;
import app.storage.PrefsStore;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.soldavan.data.model.CampaignResponse;
import com.soldavan.ui.widget.medium.ads.AdConfig;
import com.soldavan.ui.widget.medium.ads.AdPlace;
import com.soldavan.ui.widget.medium.ads.AdSize;
import com.soldavan.ui.widget.medium.ads.NativeAdViewBase;

import java.util.ArrayList;
import java.util.List;

public abstract class AdSequenceView extends NativeAdViewBase {

    private AdMobAdView adMobView;
    private FacebookAdView facebookView;
    private MoPubNativeView networkView;
    private DudeAdView customAdView;
    /**
     * Holds the source view that won; each show method clears it before starting its source.
     */
    protected LinearLayout adContainer;
    protected View placeholderView;
    protected ShimmerFrameLayout shimmer;
    protected final int[] viewIds = {
            R.id.myLayoutExtra,
            R.id.native_ad_icon_image,
            R.id.primary,
            R.id.secondary,
            R.id.native_ad_main_image,
            R.id.body,
            R.id.cta,
    };
    /**
     * Handed to each source through setLayoutAndLoad. The adaptive medium layout also makes the
     * attached view fill the container's height instead of wrapping it.
     */
    protected int layoutRes = R.layout.native_layout_medium;
    /**
     * The head is the source being tried now; an empty list means no load is in progress.
     */
    private List<Integer> adTypeQueue = new ArrayList<>();

    /**
     * Called from every source's onFailed. Example: the queue [1, 0, 2] becomes [0, 2] after AdMob
     * fails, so Facebook is tried next. When the last entry fails, the queue is empty and the
     * fallback image is shown.
     */
    private void advanceQueue() {

        adContainer.removeAllViews();

        // The size check keeps remove(0) from throwing if a failure arrives after the queue was
        // already cleared.
        if (adTypeQueue.size() > 0)
            adTypeQueue.remove(0);
        if (adTypeQueue.size() == 0)
            showFallback();
        else
            showCurrentAd();
    }

    private void showFacebookAd() {

        adContainer.removeAllViews();

        facebookView = new FacebookAdView(context, config);
        facebookView.setOnLoadedResponse(new ResultCallback() {
            @Override
            public void onFailed() {
                advanceQueue();
            }

            @Override
            public void onSuccess() {
                // The Facebook view is added to the container only once it reports success, so a
                // failed attempt never appears on screen.
                if (layoutRes == R.layout.native_layout_medium_adaptive)
                    adContainer.addView(facebookView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                else
                    adContainer.addView(facebookView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                onAdLoaded();
            }
        });
        facebookView.setLayoutAndLoad(layoutRes);
    }

    // Builds the queue of sources to try: 0 = Facebook, 1 = AdMob, 2 = MoPub, 3 = in-house
    private void buildAdTypeQueue() {

        adTypeQueue.clear();

        FacebookAdConfig fbConfig = adStore.getFbConfig();
        GoogleAdConfig ggConfig = adStore.getGgConfig();
        InhouseAdConfig inhouseConfig = adStore.getMyAssConfig();
        MopubAdConfig mopubConfig = adStore.getMoPubConfig();
        VersionInfo versionInfo = adStore.getAppInfoConfig();

        // AdMob and Facebook both need the live value to equal 1. Facebook also needs a unit that
        // fits the size: a native ad for Medium or a native banner for Banner. Any other size
        // leaves Facebook out.
        boolean hasAdMob = (ggConfig != null && versionInfo != null && ggConfig.hasNativeAd() && versionInfo.getLive() == 1);
        boolean hasFacebook = (fbConfig != null && versionInfo != null && ((fbConfig.hasNativeAd() && config.getSize() == AdSize.Medium) || (config.getSize() == AdSize.Banner && fbConfig.hasNativeBanner())) && versionInfo.getLive() == 1);

        // When both qualify, their order is picked at random on each build, so either network may
        // go first and the other becomes its fallback.
        if (hasAdMob && hasFacebook) {
            if (AdSelector.randomInRange(0, 1) == 0) {
                adTypeQueue.add(0);
                adTypeQueue.add(1);
            } else {
                adTypeQueue.add(1);
                adTypeQueue.add(0);
            }
        } else if (hasFacebook)
            adTypeQueue.add(0);
        else if (hasAdMob)
            adTypeQueue.add(1);

        // MoPub is queued after the two networks whenever its config has a native ad; no live
        // value is checked for it.
        if (mopubConfig != null) {
            if (mopubConfig.hasNativeAd())
                adTypeQueue.add(2);
        }

        // The in-house source goes last. It is added only after prefs report init done, stored
        // campaign data exists and its native flag is 1.
        if (PrefsStore.getInstance(context).isInitDone() && hasAdData()) {
            if (inhouseConfig != null) {
                if (inhouseConfig.getNativeAd() == 1)
                    adTypeQueue.add(3);
            }
        }
    }

    private void showNetworkAd() {

        adContainer.removeAllViews();

        networkView = new MoPubNativeView(context, config);
        networkView.setOnLoadedResponse(new ResultCallback() {
            @Override
            public void onFailed() {
                advanceQueue();
            }

            @Override
            public void onSuccess() {
                if (layoutRes == R.layout.native_layout_medium_adaptive)
                    adContainer.addView(networkView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                else
                    adContainer.addView(networkView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                onAdLoaded();
            }
        });
        networkView.setLayoutAndLoad(layoutRes);
    }

    private void showCustomAd() {

        adContainer.removeAllViews();

        customAdView = new DudeAdView(context, config);
        // Unlike the other sources, this view is attached before it loads, and its success only
        // finishes the sequence.
        if (layoutRes == R.layout.native_layout_medium_adaptive)
            adContainer.addView(customAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        else
            adContainer.addView(customAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        customAdView.setOnLoadedResponse(new ResultCallback() {
            @Override
            public void onFailed() {
                advanceQueue();
            }

            @Override
            public void onSuccess() {
                onAdLoaded();
            }
        });
        customAdView.setLayoutAndLoad(layoutRes);
    }

    private void showCurrentAd() {
        if (adTypeQueue.size() > 0) {
            switch (adTypeQueue.get(0)) {
                case 0:
                    showFacebookAd();
                    break;
                case 1:
                    showAdMobAd();
                    break;
                case 2:
                    showNetworkAd();
                    break;
                case 3:
                    showCustomAd();
                    break;
            }
        }
    }

    private void showShimmer() {
        shimmer.setVisibility(VISIBLE);
        shimmer.startShimmer();
    }

    /**
     * Clearing the queue after a success lets the next loadAds build a fresh queue instead of
     * being ignored.
     */
    private void onAdLoaded() {
        hideShimmer();
        if (resultCallback != null)
            resultCallback.onSuccess();
        adTypeQueue.clear();
    }

    /**
     * Sets the placement on config, which the AdMob and Facebook views pass to getAdByType to pick
     * their ad unit. Nothing changes when config is null.
     */
    public void setExit(boolean isExit) {
        if (config != null) {
            if (isExit)
                config.setPlace(AdPlace.Exit);
            else
                config.setPlace(AdPlace.Normal);
        }
    }

    public void setOnLoadedResponse(ResultCallback adLoadedResponse) {
        resultCallback = adLoadedResponse;
    }

    private void hideShimmer() {
        shimmer.setVisibility(INVISIBLE);
        shimmer.stopShimmer();
    }

    /**
     * True only when the store lists apps and AdDataLoader returns at least one campaign. Any
     * exception while loading counts as no data.
     */
    private boolean hasAdData() {
        if (!adStore.getAppsForApp().isEmpty()) {
            try {
                CampaignResponse data = AdDataLoader.load(context);
                return (data != null && data.getCampaigns() != null && !data.getCampaigns().isEmpty());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The AdMob view renders into itself and reports success only once its ad is in place, so it
     * is attached to the container at that point.
     */
    private void showAdMobAd() {

        adContainer.removeAllViews();

        adMobView = new AdMobAdView(context, config);
        adMobView.setOnLoadedResponse(new ResultCallback() {
            @Override
            public void onFailed() {
                advanceQueue();
            }

            @Override
            public void onSuccess() {
                if (layoutRes == R.layout.native_layout_medium_adaptive)
                    adContainer.addView(adMobView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                else
                    adContainer.addView(adMobView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                onAdLoaded();
            }
        });
        adMobView.setLayoutAndLoad(layoutRes);
    }

    /**
     * The image id is stored before loading so that showFallback can use it if every source fails.
     */
    public void loadWithFallbackImage(int imageRes) {
        fallbackImageRes = imageRes;
        loadAds();
    }

    /**
     * Repeated calls during a load are ignored because the queue is not empty. If the freshly
     * built queue is still empty, the fallback shows at once and the shimmer is never started.
     */
    public void loadAds() {
        if(fallbackImage != null)
            fallbackImage.setVisibility(GONE);
        if(adTypeQueue.size() == 0) {
            buildAdTypeQueue();
            if(adTypeQueue.size() > 0) {
                showShimmer();
                showCurrentAd();
            }else {
                showFallback();
            }
        }
    }

    protected ImageView fallbackImage;
    protected RelativeLayout overlayLayout;

    /**
     * Reached when no source qualifies or the last one fails. Reports onFailed, reveals the
     * fallback image, and stops the shimmer and clears its settings.
     */
    protected void showFallback() {
        if (resultCallback != null)
            resultCallback.onFailed();
        fallbackImage.setVisibility(VISIBLE);
        shimmer.stopShimmer();
        shimmer.setVisibility(INVISIBLE);
        shimmer.setShimmer(null);
        shimmer.clearAnimation();
        if (fallbackImageRes != -1)
            fallbackImage.setImageResource(fallbackImageRes);
    }

    /**
     * -1 means no image was supplied, so showFallback leaves the image view's current drawable in
     * place.
     */
    protected int fallbackImageRes = -1;


    public AdSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSequenceView(Context context, AdConfig settings) {
        super(context, settings);
    }
}
