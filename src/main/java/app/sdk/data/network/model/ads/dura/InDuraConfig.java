package app.sdk.data.network.model.ads.dura;

import com.google.gson.annotations.SerializedName;

/**
 * Minutes that must pass between two in-app interstitials; 0 (or missing) turns them off.
 */
public class InDuraConfig {

    @SerializedName("interval")
    private int interval;

    /**
     * Minutes, not milliseconds: a value of 5 means 300000 ms.
     */
    public int getIntervalMinutes() {
        return interval;
    }
}
