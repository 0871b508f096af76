// Stand-in for the Unity Ads SDK interface IUnityAdsListener: never has an ad, so the UnityAds stand-in
// only ever calls onUnityAdsError and, for a show, onUnityAdsFinish with FinishState.ERROR.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
