/*
 * Gson model of ad unit strings per format, plus an integer enable flag.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;

public class MopubAdConfig {

    @SerializedName("native")
    private String nativeAd;

    @SerializedName("banner")
    private String banner;

    @SerializedName("medium_rectangle")
    private String mediumRectangle;

    @SerializedName("full")
    private String fullScreen;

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

    public String getNativeAd() {
        return nativeAd;
    }

    /**
     * True only when enable is exactly 1 and the native id is non-null and non-empty, so an
     * enabled network with no native id still reports false.
     */
    public boolean hasNativeAd() {
        return enabled == 1 && nativeAd != null && !nativeAd.isEmpty();
    }
}
