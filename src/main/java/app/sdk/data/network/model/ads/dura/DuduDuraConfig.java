package app.sdk.data.network.model.ads.dura;

import com.google.gson.annotations.SerializedName;

/**
 * The "dudu" duration section; it is only stored.
 */
public class DuduDuraConfig {

    /**
     * A missing key leaves 0; nothing reads this value.
     */
    @SerializedName("interval")
    private int interval;
}
