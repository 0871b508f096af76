package com.soldavan.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.res.ColorRes;
import app.core.res.IdRes;
import app.core.res.LayoutRes;

import com.soldavan.ui.widget.medium.ads.AdConfig;
import com.soldavan.ui.widget.medium.ads.AdSize;

public class NativeAdsLayout extends AdSequenceView {
    public NativeAdsLayout(Context context, AdConfig config) {
        super(context, config);
        hasAdData();
    }

    protected void hideShimmer() {
        View myView;

        if (config.getSize() == AdSize.Medium) {
            myView = inflater.inflate(layoutRes, null, false);
        } else {
            myView = inflater.inflate(config.getLayoutId() != -1 ? config.getLayoutId() : LayoutRes.native_layout_small, null, false);
        }

        for (int resId : viewIds) {
            View myplaceholder = myView.findViewById(resId);

            if (myplaceholder != null) {
                myplaceholder.setBackgroundColor(b.h.e.a.a(getContext(), ColorRes.shrimer_color));
            }
        }

        shimmer.removeAllViews();

        shimmer.addView(myView, -1, -2);
    }

    protected void hasAdData() {
        layoutRes = LayoutRes.native_layout_medium;

        inflater.inflate(LayoutRes.layout_native_ads_container, this, true);

        shimmer = findViewById(IdRes.shimmer_view_container);
        adContainer = findViewById(IdRes.native_ad_unit);

        fallbackImage = findViewById(IdRes.myImageViewAdsHolder);

        placeholderView = findViewById(IdRes.background);

        if (config.getLayoutId() == -1)
            placeholderView.setBackgroundColor(config.getColor());
        else
            placeholderView.setBackgroundColor(b.h.e.a.a(context, ColorRes.transparent_fuck_white));

        overlayLayout = findViewById(IdRes.root);
        hideShimmer();
    }

    public NativeAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        hasAdData();
    }

    public NativeAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hasAdData();
    }
}
