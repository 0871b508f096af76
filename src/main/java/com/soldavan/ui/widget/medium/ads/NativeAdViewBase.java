/*
 * Abstract LinearLayout that native ad views extend, holding the context, a layout inflater, the
 * PrefsStore instance, an AdConfig and a result callback for subclasses. The constructors differ
 * only in where the config comes from: a fresh default object, the caller's object, or the view's
 * XML attributes read by readAttributes. The attribute-based constructors set these fields only
 * through readAttributes, so that call must stay first after super.
 */
package com.soldavan.ui.widget.medium.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import c.f.callback.ResultCallback;
import app.core.res.R;
import app.storage.PrefsStore;

public abstract class NativeAdViewBase extends LinearLayout {

    protected Context context;

    protected PrefsStore adStore;

    protected AdConfig config;

    protected LayoutInflater inflater;

    /**
     * None of these constructors assigns it.
     */
    protected ResultCallback resultCallback;

    protected NativeAdViewBase(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adStore = PrefsStore.getInstance(context);
        this.config = new AdConfig();
    }

    public NativeAdViewBase(Context context, AdConfig config) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adStore = PrefsStore.getInstance(context);
        // The caller's config is kept by reference, so later changes through either reference show
        // in this view.
        if (config != null) {
            this.config = config;
        } else {
            // A null config yields the same values as the no-argument AdConfig, plus the light
            // background color; place stays Normal from the AdConfig constructor.
            this.config = new AdConfig();
            this.config.setLayoutId(-1);
            this.config.setSize(AdSize.Medium);
            this.config.setTheme(AdTheme.Light);
            this.config.setColor(getContext().getResources().getColor(R.color.native_bg_color_light));
        }
    }

    public NativeAdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public NativeAdViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    // Builds the ad configuration from the XML attributes, falling back to defaults when none are given.
    private void readAttributes(Context context, AttributeSet attrs) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.adStore = PrefsStore.getInstance(context);
        this.config = new AdConfig();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmartAdsAttrs);
            // Missing attributes fall back to codes 1 (Medium), 0 (Light) and 0 (Normal); a code
            // no enum knows throws from fromValue inside the constructor.
            config.setSize(AdSize.fromValue(a.getInt(R.styleable.SmartAdsAttrs_sm_adsSize, 1)));
            config.setTheme(AdTheme.fromValue(a.getInt(R.styleable.SmartAdsAttrs_sm_theme, 0)));
            config.setPlace(AdPlace.fromValue(a.getInt(R.styleable.SmartAdsAttrs_sm_adsPlace, 0)));
            config.setLayoutId(a.getResourceId(R.styleable.SmartAdsAttrs_sm_small_ads_layout, -1));
            // An explicit sm_color wins; otherwise the background follows the theme read above, so
            // the theme must be set before this branch.
            if (a.hasValue(R.styleable.SmartAdsAttrs_sm_color)) {
                config.setColor(a.getColor(R.styleable.SmartAdsAttrs_sm_color, getContext().getResources().getColor(R.color.native_bg_color_light)));
            } else {
                if (config.getTheme() == AdTheme.Dark) {
                    config.setColor(getContext().getResources().getColor(R.color.native_bg_color_dark));
                } else {
                    config.setColor(getContext().getResources().getColor(R.color.native_bg_color_light));
                }
            }
            // Recycling hands the TypedArray back to the system and must come after its last read.
            a.recycle();
        } else {
            // Without attributes, the values match those of the config-taking constructor when it
            // gets null.
            config.setSize(AdSize.Medium);
            config.setTheme(AdTheme.Light);
            config.setPlace(AdPlace.Normal);
            config.setColor(getContext().getResources().getColor(R.color.native_bg_color_light));
            config.setLayoutId(-1);
        }
    }
}
