package com.app.remote.network.model.ads.duration;

import com.google.gson.annotations.SerializedName;

import app.sdk.data.network.model.ads.dura.DuduDuraConfig;
import app.sdk.data.network.model.ads.dura.InDuraConfig;

/**
 * The "duration" section of the ad settings; a missing key stays null.
 */
public class DurationConfig {

    /**
     * fetchAds rejects a missing section, but a null in or dudu inside it is stored as it is.
     */
    @SerializedName("in")
    private InDuraConfig in;

    @SerializedName("dudu")
    private DuduDuraConfig dudu;

    public InDuraConfig getIn() {
        return in;
    }

    public DuduDuraConfig getDudu() {
        return dudu;
    }
}
