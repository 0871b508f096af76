/*
 * Gson model of one full-screen ad id and an integer enable flag.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;

public class UnityAdConfig {

    @SerializedName("full")
    private String fullScreen;

    @SerializedName("enable")
    private int enabled;

    public int getEnabled() {
        return enabled;
    }

    public String getFullScreen() {
        return fullScreen;
    }
}
