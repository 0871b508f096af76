/*
 * Gson model for one network's app id, ad unit strings per format and an integer enable flag.
 * hasNativeAd and getAdByType decide which native id a caller receives.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;
import com.soldavan.ui.widget.medium.ads.AdPlace;

public class GoogleAdConfig extends AdConfig {

    @SerializedName("app_id")
    private String appId;

    @SerializedName("play_no_vid")
    private int playNoVideo;

    @SerializedName("native")
    private String nativeAd;

    @SerializedName("native_exit")
    private String nativeExit;

    @SerializedName("native_mgs")
    private String nativeMessage;

    @SerializedName("banner")
    private String banner;

    @SerializedName("full")
    private String fullScreen;

    @SerializedName("full_novideo")
    private String fullNoVideo;

    @SerializedName("reward")
    private String reward;

    @SerializedName("enable")
    private int enabled;

    public int getEnabled() {
        return enabled;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    /**
     * True only when enabled is exactly 1 and the native id is non-null and non-empty.
     */
    public boolean hasNativeAd() {
        return enabled == 1 && nativeAd != null && !nativeAd.isEmpty();
    }

    /**
     * Exit, Normal and Message pick their own ids, and any other constant falls back to nativeAd.
     * A null place throws NullPointerException in the switch.
     */
    public String getAdByType(AdPlace place) {
        switch (place) {
            case Exit:
                return nativeExit;

            case Normal:
                return nativeAd;

            case Message:
                return nativeMessage;
        }

        return nativeAd;
    }
}
