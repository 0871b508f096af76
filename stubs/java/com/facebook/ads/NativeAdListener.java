// Stand-in for the Facebook Audience Network SDK interface NativeAdListener: never has an ad, so the
// native ad stand-ins only ever call onError.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
