/*
 * Groups the per-network ad settings. The gg key maps to the Google config and fb to the Facebook
 * config, and any missing key leaves its getter returning null.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;

public class NetworkConfig {

    @SerializedName("inhouse")
    private InhouseAdConfig inhouse;

    @SerializedName("gg")
    private GoogleAdConfig gg;

    @SerializedName("fb")
    private FacebookAdConfig fb;

    @SerializedName("mopub")
    private MopubAdConfig mopub;

    @SerializedName("unity")
    private UnityAdConfig unity;

    public FacebookAdConfig getFb() {
        return fb;
    }

    public GoogleAdConfig getGg() {
        return gg;
    }

    public MopubAdConfig getMopub() {
        return mopub;
    }

    public InhouseAdConfig getInhouse() {
        return inhouse;
    }

    public UnityAdConfig getUnity() {
        return unity;
    }
}
