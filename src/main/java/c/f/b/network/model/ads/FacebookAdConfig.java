/*
 * Gson model for one network's ad unit strings per format, plus an integer enable flag. The has
 * checks and getAdByType combine the flag and the native ids to decide what a caller may show.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;
import com.soldavan.ui.widget.medium.ads.AdPlace;

public class FacebookAdConfig extends AdConfig {

    @SerializedName("play_no_vid")
    private int playNoVideo;

    @SerializedName("native")
    private String nativeAd;

    @SerializedName("native_banner")
    private String nativeBanner;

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

    /**
     * The checks below count the network as on only when this equals exactly 1.
     */
    @SerializedName("enable")
    private int enabled;

    public int getEnabled() {
        return enabled;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public String getNativeBanner() {
        return nativeBanner;
    }

    /**
     * True only when enabled is 1 and the id is non-empty; for example, enable 2 or an empty id
     * gives false.
     */
    public boolean hasNativeBanner() {
        return enabled == 1 && nativeBanner != null && !nativeBanner.isEmpty();
    }

    public boolean hasNativeAd() {
        return enabled == 1 && nativeAd != null && !nativeAd.isEmpty();
    }

    /**
     * Maps a placement to its native id. Any constant not listed falls back to nativeAd, the
     * result can be null, and a null place throws NullPointerException in the switch.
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
