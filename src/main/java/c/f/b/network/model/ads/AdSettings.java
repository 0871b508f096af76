/*
 * Root of the ad settings JSON, made of version info, per-network ad settings, placement rules
 * under the "among" key, and duration settings. Gson binds each nested object to the key named in
 * its annotation, and a missing key makes its getter return null.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;
import com.app.remote.network.model.ads.duration.DurationConfig;
import c.f.b.network.model.ads.placement.PlacementConfig;

public class AdSettings {

    @SerializedName("info")
    private VersionInfo info;

    @SerializedName("network")
    private NetworkConfig network;

    @SerializedName("among")
    private PlacementConfig among;

    @SerializedName("duration")
    private DurationConfig duration;

    public PlacementConfig getAmong() {
        return among;
    }

    public VersionInfo getInfo() {
        return info;
    }

    public DurationConfig getDuration() {
        return duration;
    }

    public NetworkConfig getNetwork() {
        return network;
    }
}
