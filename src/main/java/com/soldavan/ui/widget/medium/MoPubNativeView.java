/*
 * Shows a MoPub native ad inside the MediumNativeAdView container. loadAd reads the ad unit id
 * from adStore's MoPub config and fails when it is missing or empty. Otherwise it creates a
 * MoPubNative with this view as network listener, registers a static renderer whose ViewBinder
 * maps this module's view ids, and requests an ad. MoPub then answers through onNativeFail or
 * onNativeLoad; the latter builds the ad view, adjusts rating, text colors and icon clipping, and
 * adds it. setLayoutAndLoad stores layoutResId first because the Medium binder and the sizing in
 * onNativeLoad both read it.
 */
package com.soldavan.ui.widget.medium;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import c.f.callback.ResultCallback;
import c.f.b.network.model.ads.MopubAdConfig;
import app.core.res.R;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.soldavan.ui.widget.medium.ads.AdSize;
import com.soldavan.ui.widget.medium.ads.MediumNativeAdView;
import com.soldavan.ui.widget.medium.ads.AdConfig;

class MoPubNativeView extends MediumNativeAdView implements MoPubNative.MoPubNativeNetworkListener {
    private MoPubNative moPubNative;

    public MoPubNativeView(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Reports failure before clearing, so a callback that inspects this view still sees the old
     * content.
     */
    protected void fail() {
        if (resultCallback != null)
            resultCallback.onFailed();
        removeAllViews();
    }

    /**
     * A null config and a null or empty ad unit id all end in fail, without contacting MoPub.
     */
    public void loadAd() {
        MopubAdConfig mopubConfig = adStore.getMoPubConfig();
        if (mopubConfig == null)
            fail();
        else if (mopubConfig.getNativeAd() == null || mopubConfig.getNativeAd().isEmpty()) {
            fail();
        } else {
            String adUnitId = mopubConfig.getNativeAd();
            // Each load builds a new MoPubNative, replacing any earlier one.
            moPubNative = new MoPubNative(context, adUnitId, this);

            ViewBinder viewBinder = null;
            // Medium size binds the main image and the body text, using layoutResId as set by
            // setLayoutAndLoad.
            if (config.getSize() == AdSize.Medium) {
                viewBinder = new ViewBinder.Builder(layoutResId)
                        .mainImageId(R.id.native_ad_main_image)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.primary)
                        .callToActionId(R.id.cta)
                        .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                        .textId(R.id.body)
                        .addExtra("sponsoredtext", R.id.native_ad_sponsored_label)
                        .addExtra("sponsoredimage", R.id.sponsored_image)
                        .build();
            } else {
                // Non-Medium sizes use the config's own layout, or the small default when it holds
                // -1, and bind the description to the secondary view instead of the body.
                int dynamicLayout = config.getLayoutId() != -1 ? config.getLayoutId() : R.layout.native_layout_small;
                viewBinder = new ViewBinder.Builder(dynamicLayout)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.primary)
                        .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                        .textId(R.id.secondary)
                        .callToActionId(R.id.cta)
                        .addExtra("sponsoredtext", R.id.native_ad_sponsored_label)
                        .addExtra("sponsoredimage", R.id.sponsored_image)
                        .build();
            }

            MoPubStaticNativeAdRenderer adRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            // The renderer is registered before the request, so the ad that comes back is drawn
            // with this binder.
            moPubNative.registerAdRenderer(adRenderer);
            // The request is asynchronous; its outcome arrives through onNativeLoad or
            // onNativeFail on this view.
            moPubNative.makeRequest();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        if (resultCallback != null)
            resultCallback.onFailed();
        removeAllViews();
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // Success is reported before the null check, so a null ad still counts as success but
        // leaves the old views in place.
        if (resultCallback != null)
            resultCallback.onSuccess();
        if (nativeAd == null)
            return;
        removeAllViews();
        AdapterHelper adapterHelper = new AdapterHelper(getContext(), 0, 3);
        // No existing view is passed for reuse, so a fresh ad view is made on every load.
        View nativeView = adapterHelper.getAdView(null, this, nativeAd, new ViewBinder.Builder(0).build());
        // The attached listener's impression and click callbacks do nothing.
        nativeAd.setMoPubNativeEventListener(eventListener);

        RatingBar rate = nativeView.findViewById(R.id.ratingBar);
        // The rating bar is always hidden for MoPub ads, whatever the step size.
        rate.setStepSize(0.1f);
        rate.setVisibility(View.GONE);
        // Default text colors are applied only when the config supplies no custom layout.
        if (config.getLayoutId() == -1 ) {
            applyTextColors(nativeView);
        }

        RelativeLayout iconLayout = nativeView.findViewById(R.id.myLayoutIconContainer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            iconLayout.setClipToOutline(true);
        }
        // The adaptive medium layout fills the parent in both directions; other layouts wrap their
        // content height.
        if (layoutResId == R.layout.native_layout_medium_adaptive) {
            addView(nativeView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(nativeView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

    }


    public void setOnLoadedResponse(ResultCallback callback) {
        this.resultCallback = callback;
    }


    /**
     * Listener for MoPub native ad events
     */
    NativeAd.MoPubNativeEventListener eventListener = new NativeAd.MoPubNativeEventListener() {
        @Override
        public void onImpression(View view) {
            // Called when the ad is impressed.
        }

        @Override
        public void onClick(View view) {
            // Called when the ad is clicked.
        }
    };


    /**
     * Stores the layout before loading because loadAd's Medium binder and onNativeLoad's sizing
     * read layoutResId.
     */
    protected void setLayoutAndLoad(int layoutId) {
        this.layoutResId = layoutId;
        loadAd();
    }
}
