// Stand-in for the Facebook Audience Network SDK interface Ad: never has an ad; the ad objects
// (InterstitialAd, NativeAdBase) that listeners are told about.
package com.facebook.ads;

public interface Ad {
}
