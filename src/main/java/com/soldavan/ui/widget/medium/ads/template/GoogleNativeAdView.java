/*
 * Displays a Google unified native ad inside a FrameLayout. The constructor creates a
 * UnifiedNativeAdView, inflates layoutId into it, and looks up the child views by id. When the
 * layout has a media container, it also puts a new MediaView there. setNativeAd fills those views
 * from the ad and registers each asset view before handing the ad over. setStyles stores the
 * styles and recolors the text. applyStyles reads the theme from the styles, but the constructor's
 * settings decide whether recoloring happens at all.
 */
package com.soldavan.ui.widget.medium.ads.template;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.res.R;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.soldavan.ui.widget.medium.ads.AdTheme;

public class GoogleNativeAdView extends FrameLayout {
    private AdStyles styles;
    /**
     * Only getLayoutId() is read from this config; -1 means the default layout, whose text colors
     * applyStyles may change.
     */
    private com.soldavan.ui.widget.medium.ads.AdConfig settings;

    private Context context;
    private int layoutId;
    private UnifiedNativeAdView adView;
    private TextView titleView;
    private TextView storeView;
    private TextView sponsoredView;
    private TextView bodyView;
    private View iconContainer;
    private TextView ctaView;
    private RatingBar ratingBar;
    private ImageView iconView;
    private MediaView mediaView;

    public GoogleNativeAdView(Context context, com.soldavan.ui.widget.medium.ads.AdConfig settings, int layoutId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        this.settings = settings;

        adView = new UnifiedNativeAdView(context);
        // The adaptive medium layout fills the parent in both directions; others wrap their
        // content height.
        if (this.layoutId == R.layout.native_layout_medium_adaptive) {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(adView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to adView keeps every asset view inside the UnifiedNativeAdView, which is
        // where the ads library looks for registered views.
        inflater.inflate(this.layoutId, adView, true);

        titleView = adView.findViewById(R.id.primary);
        sponsoredView = adView.findViewById(R.id.native_ad_sponsored_label);
        // The sponsored label is hidden for every Google ad.
        sponsoredView.setVisibility(GONE);
        storeView = adView.findViewById(R.id.secondary);
        bodyView = adView.findViewById(R.id.body);
        ratingBar = adView.findViewById(R.id.ratingBar);
        iconContainer = adView.findViewById(R.id.myLayoutIconContainer);
        ctaView = adView.findViewById(R.id.cta);
        iconView = adView.findViewById(R.id.native_ad_icon_image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconContainer.setClipToOutline(true);
        }
        RelativeLayout imgContainer = adView.findViewById(R.id.myLayoutMediaViewContainer);
        // Layouts without a media container leave mediaView null, and setNativeAd then registers a
        // null media view.
        if (imgContainer != null) {
            imgContainer.removeAllViews();
            mediaView = new MediaView(context);
            imgContainer.addView(mediaView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

    }

    private void applyStyles() {

        // Title, store and CTA views are assumed present; the body is null-checked because some
        // layouts omit it.
        if (settings.getLayoutId() == -1) {
            if (styles.getSettings().getTheme() == AdTheme.Light) {
                titleView.setTextColor(context.getResources().getColor(R.color.native_text_title_light));
                if (bodyView != null)
                    bodyView.setTextColor(context.getResources().getColor(R.color.native_text_body_light));
                storeView.setTextColor(context.getResources().getColor(R.color.native_text_title_2_light));
                ctaView.setTextColor(context.getResources().getColor(R.color.native_cta_text_color_light));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.native_text_title_dark));
                if (bodyView != null)
                    bodyView.setTextColor(context.getResources().getColor(R.color.native_text_body_dark));
                storeView.setTextColor(context.getResources().getColor(R.color.native_text_title_2_dark));
                ctaView.setTextColor(context.getResources().getColor(R.color.native_cta_text_color_dark));
            }
        }
        // Forces a redraw and relayout so the new colors show at once.
        invalidate();
        requestLayout();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        // Populate the Native Ad View.
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        String price = nativeAd.getPrice();

        adView.setCallToActionView(ctaView);
        adView.setHeadlineView(titleView);
        adView.setMediaView(mediaView);

        storeView.setVisibility(View.VISIBLE);

        // The secondary line shows the store only when the store is set and the advertiser is
        // empty. Otherwise it shows the advertiser, then the price, then empty text. With both
        // store and advertiser set, the advertiser wins.
        if (isStoreOnly(nativeAd)) {
            adView.setStoreView(storeView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            adView.setAdvertiserView(storeView);
            store = advertiser;
        } else if (!TextUtils.isEmpty(price)) {
            adView.setPriceView(storeView);
            store = price;
        } else {
            store = "";
        }

        titleView.setText(headline);
        ctaView.setText(cta);

        //  Show the star rating if available.
        if (starRating != null && starRating > 0.0) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(starRating.floatValue());
            adView.setStarRatingView(ratingBar);
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        storeView.setText(store);
        storeView.setVisibility(View.VISIBLE);

        // Without an icon, the whole icon container is hidden, not just the image.
        if (icon != null) {
            iconContainer.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconContainer.setVisibility(View.GONE);
        }

        // The body is filled and registered only in layouts that contain a body view.
        if (bodyView != null) {
            bodyView.setText(body);
            adView.setBodyView(bodyView);
        }

        // Handed over last so that every asset view registered above is known when the ad binds to
        // this view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Needs non-null styles with settings, because applyStyles reads the theme from them.
     */
    public void setStyles(AdStyles styles) {
        this.styles = styles;
        applyStyles();
    }

    /**
     * True only for a non-empty store with an empty or null advertiser; the price is not
     * consulted.
     */
    private boolean isStoreOnly(UnifiedNativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

}
