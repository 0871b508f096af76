/*
 * Loads one Facebook native ad and lays it out inside a NativeAdLayout that the constructor adds
 * as this view's child. setLayoutAndLoad records the layout and calls requestAd. requestAd checks
 * the stored Facebook config and the live flag. It then loads a NativeAd for the Medium size or a
 * NativeBannerAd for any other size, with this object as the listener. onAdLoaded reports success
 * and then fills the layout from the matching ad. onError and every failed check report onFailed
 * and empty the layout.
 */
package com.soldavan.ui.widget.medium;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import c.f.callback.ResultCallback;
import c.f.b.network.model.ads.FacebookAdConfig;
import c.f.b.network.model.ads.VersionInfo;
import app.core.res.R;
import com.soldavan.ui.widget.medium.ads.AdConfig;
import com.soldavan.ui.widget.medium.ads.AdSize;
import com.soldavan.ui.widget.medium.ads.AdTheme;
import com.soldavan.ui.widget.medium.ads.MediumNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one Facebook native ad, or a native banner ad for non-Medium sizes, into a NativeAdLayout,
 * and reports the result through resultCallback.
 */
class FacebookAdView extends MediumNativeAdView implements NativeAdListener {
    /**
     * Container for all ad content; the populate methods and the failure paths replace or clear
     * its children, not those of this view.
     */
    private NativeAdLayout adLayout;

    public FacebookAdView(Context context, AdConfig config) {
        super(context, config);
        // Created once in the constructor, so later loads reuse the same container.
        initAdLayout();
    }
    public void requestAd(){

        FacebookAdConfig fbConfig =  adStore.getFbConfig();
        if(fbConfig==null){
            showFallbackView();
            return;
        }
        VersionInfo info = adStore.getAppInfoConfig();
        // A VersionInfo whose live value is not 1 stops Facebook ads entirely, the same rule
        // AdSequenceView uses when building its queue.
        if(info==null || info.getLive()!=1){
            showFallbackView();
            return;
        }


        // Medium takes its unit id from the place in config; every other size uses the single
        // native banner id, whatever the place.
        if(config.getSize()== AdSize.Medium){
            String adID = fbConfig.getAdByType(config.getPlace());
            if(adID==null || adID.isEmpty()) {
                showFallbackView();
                return;
            }

            // The new ad replaces the field that onAdLoaded compares against, so a callback for an
            // earlier ad object is not rendered.
            nativeAd = new NativeAd(context, adID);
            NativeAdBase.NativeAdLoadConfigBuilder nativeAdLoadConfigBuilder = nativeAd.buildLoadAdConfig();
            nativeAdLoadConfigBuilder.withAdListener(this);
            nativeAd.loadAd(nativeAdLoadConfigBuilder.build());
        }else{

            String adID = fbConfig.getNativeBanner();
            if(adID==null || adID.isEmpty()) {
                showFallbackView();
                return;
            }

            nativeBannerAd = new NativeBannerAd(context, adID);
            NativeAdBase.NativeAdLoadConfigBuilder nativeAdLoadConfigBuilder = nativeBannerAd.buildLoadAdConfig();
            nativeAdLoadConfigBuilder.withAdListener(this);
            nativeBannerAd.loadAd(nativeAdLoadConfigBuilder.build());
        }

    }

    /**
     * Builds the medium ad view from layoutResId, which setLayoutAndLoad sets, and attaches it to
     * adLayout before filling its fields.
     */
    private void populateNativeAd(NativeAd nativeAd) {

        setVisibility(VISIBLE);

        View adView = inflater.inflate(layoutResId, null);

        RelativeLayout choicesContainer = adView.findViewById(R.id.ad_choices_container);
        adLayout.removeAllViews();
        // The adaptive medium layout fills the height of adLayout; other layouts wrap their
        // content.
        if(layoutResId== R.layout.native_layout_medium_adaptive)
            adLayout.addView(adView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        else
            adLayout.addView(adView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // Layouts without an ad_choices_container get no AdOptionsView. When the container is
        // present, the options view goes in at index 0, ahead of its other children.
        if(choicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
            choicesContainer.addView(adOptionsView, 0);
        }

        // The icon and the main media are MediaView instances created in code. Each goes into a
        // layout container that is cleared first, so only one of each exists.
        MediaView iconView = new MediaView(getContext());
        RelativeLayout layoutIconContainer = adView.findViewById(R.id.myLayoutIconContainer);
        // Outline clipping needs API 21; older devices show the icon without clipping to the
        // container's outline.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            layoutIconContainer.setClipToOutline(true);
        layoutIconContainer.removeAllViews();
        layoutIconContainer.addView(iconView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        TextView nativeAdTitle = adView.findViewById(R.id.primary);
        TextView nativeAdBody = adView.findViewById(R.id.body);
        MediaView nativeAdMedia = new MediaView(getContext());
        RelativeLayout layoutMediaViewContainer = adView.findViewById(R.id.myLayoutMediaViewContainer);
        layoutMediaViewContainer.removeAllViews();
        layoutMediaViewContainer.addView(nativeAdMedia,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Every callback is empty, so media playback events cause no action here.
        nativeAdMedia.setListener(new MediaViewListener() {
            @Override
            public void onVolumeChange(MediaView mediaView, float v) {

            }

            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }
        });
        TextView nativeAdSocialContext = adView.findViewById(R.id.secondary);
        TextView nativeAdCallToAction = adView.findViewById(R.id.cta);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // A missing call to action makes the button INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Only the icon, media and call-to-action views are registered as clickable; the title and
        // body are displayed but not registered.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(iconView);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, iconView, clickableViews);

        // Tags each view with the ad component it shows, using the SDK's NativeComponentTag
        // values.
        NativeAdBase.NativeComponentTag.tagView(iconView, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        // The layout's rating bar is hidden, since no rating is set from the Facebook ad.
        RatingBar ratingBar = adView.findViewById(R.id.ratingBar);
        ratingBar.setStepSize(0.1f);
        ratingBar.setVisibility(GONE);

        // Theme text colors are applied only for the default layout; a custom layout id keeps the
        // colors it defines.
        if (config.getLayoutId() == -1) {
            applyTextColors(adView);
        }
    }

    private void initAdLayout() {
        adLayout = new NativeAdLayout(context);
        addView(adLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * resultCallback hears of success first. Populating follows only if the loaded ad is the one
     * currently held for this size.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if(resultCallback!=null)
            resultCallback.onSuccess();

        if(config.getSize()==AdSize.Medium){
            // An ad that is not the one held now, such as one from an earlier request, is not
            // rendered.
            if(nativeAd==null || nativeAd!= ad)
                return;

            // Unregistering first drops views registered on this ad earlier, before populate
            // registers the new ones.
            nativeAd.unregisterView();
            populateNativeAd((NativeAd) nativeAd);
        }else {

            if(nativeBannerAd==null || nativeBannerAd!= ad)
                return;

            nativeBannerAd.unregisterView();
            populateNativeBannerAd( nativeBannerAd);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Reports failure and empties adLayout, so no earlier ad content stays visible.
        if(resultCallback!=null)
            resultCallback.onFailed();
        adLayout.removeAllViews();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnLoadedResponse(ResultCallback adLoadedResponse) {
        this.resultCallback = adLoadedResponse;
    }

    /**
     * Same contract as onError: notify the listener, then empty adLayout.
     */
    protected void showFallbackView(){
        if(resultCallback!=null)
            resultCallback.onFailed();
        adLayout.removeAllViews();
    }

    protected void setLayoutAndLoad(int layoutRes){
        this.layoutResId = layoutRes;
        requestAd();
    }

    /**
     * Banner ads use config's layout id or the small default, never layoutResId, and always fill
     * adLayout in both directions.
     */
    private void populateNativeBannerAd(NativeBannerAd nativeBannerAd) {

        setVisibility(VISIBLE);

        View adView;
        if (config.getLayoutId() != -1) {
            adView = inflater.inflate(config.getLayoutId(), null);
        } else {
            adView = inflater.inflate(R.layout.native_layout_small, null);
        }

        RelativeLayout choicesContainer = adView.findViewById(R.id.ad_choices_container);
        adLayout.removeAllViews();
        adLayout.addView(adView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        if(choicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adLayout);
            choicesContainer.addView(adOptionsView, 0);
        }
        TextView nativeAdTitle = adView.findViewById(R.id.primary);
        TextView nativeAdSocialContext = adView.findViewById(R.id.secondary);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView iconView = new MediaView(getContext());
        RelativeLayout layoutIconContainer = adView.findViewById(R.id.myLayoutIconContainer);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            layoutIconContainer.setClipToOutline(true);
        layoutIconContainer.removeAllViews();
        layoutIconContainer.addView(iconView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        TextView nativeAdCallToAction = adView.findViewById(R.id.cta);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view is the only media slot here; unlike the medium layout, there is no
        // separate main image.
        nativeBannerAd.registerViewForInteraction(
                adView, iconView, clickableViews);

        // With the default small layout, the text colors follow config's theme: AdTheme.Light gets
        // the light palette and any other theme gets the dark one.
        if (config.getLayoutId() == -1) {

            if(config.getTheme()== AdTheme.Light){

                nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.native_text_title_light));
                nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_light));
                sponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_light));
                nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_light));

            }else {

                nativeAdTitle.setTextColor(getContext().getResources().getColor(R.color.native_text_title_dark));
                nativeAdSocialContext.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_dark));
                sponsoredLabel.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_dark));
                nativeAdCallToAction.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_dark));
            }
        }
    }

    /**
     * Held as NativeAdBase and cast back to NativeAd before populating. The cast holds because
     * only requestAd's Medium branch assigns this field.
     */
    private NativeAdBase nativeAd;
    /**
     * Assigned only for non-Medium sizes; onAdLoaded compares it with the loaded ad before
     * rendering.
     */
    private NativeBannerAd nativeBannerAd;

}
