/*
 * Gson model of integer placement values: an enable flag, a value per network key, and an owner
 * value. Every getter returns the raw integer, which is 0 when the key is missing.
 */
package c.f.b.network.model.ads.placement;

import com.google.gson.annotations.SerializedName;

public class InPlacementConfig {

    @SerializedName("enable")
    private int enabled;

    @SerializedName("gg")
    private int gg;

    @SerializedName("fb")
    private int fb;

    @SerializedName("mopub")
    private int mopub;

    @SerializedName("unity")
    private int unity;

    @SerializedName("owner")
    private int owner;

    public int getOwner() {
        return owner;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getFb() {
        return fb;
    }

    public int getGg() {
        return gg;
    }

    public int getMopub() {
        return mopub;
    }

    public int getUnity() {
        return unity;
    }
}
