// Stand-in for the Facebook Audience Network SDK class NativeAd: never has an ad (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
    }

    public String getAdBodyText() {
        return null;
    }

    /**
     * Both MediaViews are ignored, unlike the SDK.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        registerViews(view, clickableViews);
    }
}
