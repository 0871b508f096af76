/*
 * Gson model of integer settings for in-house ads. Each getter returns the raw value, which is 0
 * when the key is absent; a flag's meaning is left to its callers.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;

public class InhouseAdConfig {

    @SerializedName("html5")
    private int html5;

    @SerializedName("native")
    private int nativeAd;

    @SerializedName("interstitial")
    private int interstitial;

    /**
     * Read from the show_now key.
     */
    @SerializedName("show_now")
    private int showNow;

    @SerializedName("ads_suggestion_app")
    private int adsSuggestionApp;

    @SerializedName("ads_messages_app")
    private int adsMessagesApp;

    public int getAdsMessagesApp() {
        return adsMessagesApp;
    }

    public int getAdsSuggestionApp() {
        return adsSuggestionApp;
    }

    public int getInterstitial() {
        return interstitial;
    }

    public int getNativeAd() {
        return nativeAd;
    }

    public int getShowNow() {
        return showNow;
    }
}
