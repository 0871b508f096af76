/*
 * Gson model of the versioncode, force_update, live and nextone keys. The integers read as 0 and
 * nextOne as null when a key is absent.
 */
package c.f.b.network.model.ads;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("versioncode")
    private int versionCode;

    @SerializedName("force_update")
    private int forceUpdate;

    @SerializedName("live")
    private int live;

    @SerializedName("nextone")
    private String nextOne;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public int getLive() {
        return live;
    }

    public String getNextOne() {
        return nextOne;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
