// Stand-in for the Unity Ads SDK class UnityMonetization: never has an ad, so no placement is ever ready.
package com.unity3d.services.monetization;

public final class UnityMonetization {
    private UnityMonetization() {
    }

    public static boolean isReady(String placementId) {
        return false;
    }
}
