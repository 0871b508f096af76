/*
 * Groups the three placement objects under the in, smartads and reward keys. Any of the three is
 * null when its key is absent from the JSON.
 */
package c.f.b.network.model.ads.placement;

import com.google.gson.annotations.SerializedName;

public class PlacementConfig {

    @SerializedName("in")
    private InPlacementConfig inPlacement;

    @SerializedName("smartads")
    private SmartAdsPlacement smartAds;

    @SerializedName("reward")
    private RewardPlacement reward;

    public InPlacementConfig getInPlacement() {
        return inPlacement;
    }

    public SmartAdsPlacement getSmartAds() {
        return smartAds;
    }

    public RewardPlacement getReward() {
        return reward;
    }
}
