/*
 * Base for native ad views built on the medium layout, which recolors the ad's text views to match
 * the configured theme. It keeps a layout resource id for subclasses, defaulting to the medium
 * native layout, and reads the theme from the AdConfig that NativeAdViewBase holds.
 */
package com.soldavan.ui.widget.medium.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.core.res.R;

public abstract class MediumNativeAdView extends NativeAdViewBase {

    protected int layoutResId = R.layout.native_layout_medium;

    public MediumNativeAdView(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * Finds the title, second title, sponsored label, call-to-action and body views inside the
     * given view; the first four are used with no null check, so the layout must contain them,
     * while the body view is optional.
     */
    protected void applyTextColors(View view) {
        TextView primaryView = view.findViewById(R.id.primary);
        TextView sponsoredLabelView = view.findViewById(R.id.native_ad_sponsored_label);
        TextView secondaryView = view.findViewById(R.id.secondary);
        TextView ctaView = view.findViewById(R.id.cta);
        TextView bodyView = view.findViewById(R.id.body);
        // Any theme other than Light, which with the current enum means Dark, takes the dark color
        // set.
        if (config.getTheme() == AdTheme.Light) {
            primaryView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_light));
            secondaryView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_light));
            sponsoredLabelView.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_light));
            ctaView.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_light));

            // Layouts without a body view skip this step instead of throwing.
            if(bodyView != null)
                bodyView.setTextColor(getContext().getResources().getColor(R.color.native_text_body_light));
        } else {
            primaryView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_dark));
            secondaryView.setTextColor(getContext().getResources().getColor(R.color.native_text_title_2_dark));
            sponsoredLabelView.setTextColor(getContext().getResources().getColor(R.color.native_text_sponsored_dark));
            ctaView.setTextColor(getContext().getResources().getColor(R.color.native_cta_text_color_dark));

            if(bodyView != null)
                bodyView.setTextColor(getContext().getResources().getColor(R.color.native_text_body_dark));
        }
    }
}
