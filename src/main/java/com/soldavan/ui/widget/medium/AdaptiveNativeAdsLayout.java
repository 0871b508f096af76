/*
 * Builds a native ad view on AdSequenceView. It inflates a container, stores its shimmer, ad,
 * fallback image, background and root views in inherited fields, and fills the shimmer with a
 * tinted placeholder copy of the ad layout. Medium ads use the adaptive container and a shimmer
 * that fills the parent's height; other sizes use the plain container and wrap their height. Each
 * constructor runs initViews right after super, and initViews reads config, inflater and viewIds,
 * so these must be set by then.
 */
package com.soldavan.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.res.R;

import com.soldavan.ui.widget.medium.ads.AdConfig;
import com.soldavan.ui.widget.medium.ads.AdSize;

public class AdaptiveNativeAdsLayout extends AdSequenceView {
    public AdaptiveNativeAdsLayout(Context context, AdConfig config) {
        super(context, config);
        initViews();
    }

    protected void buildShimmerPlaceholder() {
        View myView;
        // Medium uses the layoutRes set in initViews. Other sizes use the config's layout, or the
        // small default when its id is -1.
        if (config.getSize() == AdSize.Medium) {
            myView = inflater.inflate(layoutRes, null, false);
        } else {
            myView = inflater.inflate(config.getLayoutId() != -1 ? config.getLayoutId() : R.layout.native_layout_small, null, false);
        }

        // Each id in viewIds that exists in the placeholder gets the shimmer color. Ids missing
        // from this layout are skipped.
        for (int resId : viewIds) {
            View myplaceholder = myView.findViewById(resId);

            if (myplaceholder != null) {
                myplaceholder.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.shrimer_color));
            }
        }

        // Clearing first keeps repeated calls from stacking placeholders.
        shimmer.removeAllViews();

        if (config.getSize() == AdSize.Medium) {
            shimmer.addView(myView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            shimmer.addView(myView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    protected void initViews() {
        // Set before buildShimmerPlaceholder runs, because its medium branch inflates this layout.
        layoutRes = R.layout.native_layout_medium_adaptive;

        if (config.getSize() == AdSize.Medium) {
            inflater.inflate(R.layout.layout_native_ads_container_adaptive, this, true);
        } else {
            inflater.inflate(R.layout.layout_native_ads_container, this, true);
        }

        shimmer = findViewById(R.id.shimmer_view_container);
        adContainer = findViewById(R.id.native_ad_unit);

        fallbackImage = findViewById(R.id.myImageViewAdsHolder);

        placeholderView = findViewById(R.id.background);

        // With no custom layout id, the background takes the config color. A custom layout gets a
        // fixed color resource instead.
        if (config.getLayoutId() == -1)
            placeholderView.setBackgroundColor(config.getColor());
        else
            placeholderView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_fuck_white));

        overlayLayout = findViewById(R.id.root);
        buildShimmerPlaceholder();
    }

    public AdaptiveNativeAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdaptiveNativeAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
