/*
 * Gson model of integer reward placement values keyed by network, each of which reads as 0 when
 * its key is missing.
 */
package c.f.b.network.model.ads.placement;

import com.google.gson.annotations.SerializedName;

public class RewardPlacement {

    @SerializedName("fan")
    private int fan;

    @SerializedName("gg")
    private int gg;

    @SerializedName("mopub")
    private int mopub;

    @SerializedName("unity")
    private int unity;

    public int getUnity() {
        return unity;
    }
}
