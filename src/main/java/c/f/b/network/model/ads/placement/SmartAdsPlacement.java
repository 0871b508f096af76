/*
 * Gson model of the smartads placement integers for each network, an enable flag and an owner
 * value.
 */
package c.f.b.network.model.ads.placement;

import com.google.gson.annotations.SerializedName;

public class SmartAdsPlacement {

    @SerializedName("fb")
    private int fb;

    @SerializedName("gg")
    private int gg;

    @SerializedName("enable")
    private int enabled;

    @SerializedName("owner")
    private int owner;
}
