/*
 * Persists app and ad settings in one private SharedPreferences file, reached through a lazily
 * created process-wide instance. Plain values go through the typed helpers at the bottom. Config
 * objects are stored as Gson JSON strings, with an empty string meaning no config, so each config
 * getter returns null when nothing or an empty value was saved and otherwise a newly parsed
 * object. Every write goes through commit(), so it is done synchronously before the setter
 * returns. Per-AdType keys append the enum constant's name, which ties the load-time, failure-time
 * and show-count entries to AdSelector's slots.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import c.f.b.network.model.ads.FacebookAdConfig;
import c.f.b.network.model.ads.GoogleAdConfig;
import c.f.b.network.model.ads.InhouseAdConfig;
import c.f.b.network.model.ads.MopubAdConfig;
import c.f.b.network.model.ads.UnityAdConfig;
import c.f.b.network.model.ads.VersionInfo;
import app.sdk.data.network.model.ads.dura.DuduDuraConfig;
import app.sdk.data.network.model.ads.dura.InDuraConfig;
import c.f.b.network.model.ads.placement.InPlacementConfig;
import c.f.b.network.model.ads.placement.RewardPlacement;
import c.f.b.network.model.ads.placement.SmartAdsPlacement;

import com.google.gson.Gson;
import com.soldavan.data.model.AdType;

public class PrefsStore {
    private SharedPreferences prefs;
    private Gson gson;
    /**
     * Created on the first getInstance call. Later calls return it regardless of the Context
     * passed.
     */
    private static PrefsStore instance;

    /**
     * Only the SharedPreferences and a Gson instance are kept, not the Context itself.
     */
    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("fucking_pref", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    /**
     * The key includes type.name(), so each AdType has its own entry, and renaming an enum
     * constant loses its stored value.
     */
    public void saveFailedLoadTime(AdType type, long time) {
        setLong("LAST_TIME_Failed_load_" + type.name(), time);
    }

    public long getFailedLoadTime(AdType type) {
        return getLong("LAST_TIME_Failed_load_" + type.name());
    }

    /**
     * Returns the empty string when no device id has been saved.
     */
    public String getDeviceId() {
        return getString("device_id");
    }

    public void setDeviceId(String id) {
        setString("device_id", id);
    }

    public void setGameDataHeader(String data) {
        setString("key_game_data_header", data);
    }

    public String getGameDataHeader() {
        return getString("key_game_data_header");
    }

    public void setReferer(String referer) {
        setString("Referer", referer);
    }

    public void setSign(String sign) {
        setString("key_Sign", sign);
    }

    public long getLastAdsInAppTime() {
        return getLong("LastAdsInAppTime");
    }

    public MopubAdConfig getMoPubConfig() {
        String json = getString("KEY_MoPub_CONFIG");
        if (json != null && !json.isEmpty()) {
            // Gson parse errors on malformed stored JSON are not caught here and reach the caller.
            return gson.fromJson(json, MopubAdConfig.class);
        }
        return null;
    }

    public InhouseAdConfig getMyAssConfig() {
        // Key strings must match their setter exactly, because changing one orphans data already
        // saved under the old name.
        String json = getString("KEY_MyAss_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, InhouseAdConfig.class);
        }
        return null;
    }

    public String getReferer() {
        return getString("Referer");
    }

    public RewardPlacement getRewardAmongConfig() {
        String json = getString("KEY_RewardAmong_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, RewardPlacement.class);
        }
        return null;
    }

    public String getSign() {
        return getString("key_Sign");
    }

    public String getToopMax() {
        return getString("TOOP_MAX");
    }

    public UnityAdConfig getUnityConfig() {
        String json = getString("KEY_Unity_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, UnityAdConfig.class);
        }
        return null;
    }

    public boolean isInitDone() {
        return getBoolean("Key_Init_done");
    }

    /**
     * Kept per AdType under a name-based key, and 0 means no load time was ever recorded.
     */
    public long getLastAdsLoadedTime(AdType type) {
        return getLong("Key_LastAdsLoaded_" + type.name());
    }

    public String getAppsForApp() {
        return getString("KEY_AppsForApp");
    }

    public void setAppsForApp(String data) {
        setString("KEY_AppsForApp", data);
    }

    public FacebookAdConfig getFbConfig() {
        String json = getString("KEY_FB_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, FacebookAdConfig.class);
        }
        return null;
    }

    public GoogleAdConfig getGgConfig() {
        String json = getString("KEY_GG_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, GoogleAdConfig.class);
        }
        return null;
    }

    public void setMessageCenterData(String data) {
        setString("Key_MessageCenterData", data);
    }

    public InDuraConfig getInDuraConfig() {
        String json = getString("KEY_InDura_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, InDuraConfig.class);
        }
        return null;
    }

    public boolean isInstallSuccess() {
        return getBoolean("INSTALL_SUCCESS");
    }

    public void setToopMax(String toopMax) {
        setString("TOOP_MAX", toopMax);
    }

    public void setLastAdsShowTime(long time) {
        setLong("LAST_TIME_SHOW_ADS", time);
    }

    /**
     * A missing key returns the empty string rather than null, and the config getters treat that
     * as no config.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void setLastAdsLoadedTime(AdType type, long time) {
        setLong("Key_LastAdsLoaded_" + type.name(), time);
    }

    /**
     * UpdateDialog builds its message and button behaviour from this config.
     */
    public VersionInfo getAppInfoConfig() {
        String json = getString("KEY_AppInfo_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, VersionInfo.class);
        }
        return null;
    }

    /**
     * A null config is stored as the empty string, which the matching getter turns back into null.
     */
    public void setDudeAmongConfig(SmartAdsPlacement data) {
        if (data != null) {
            setString("KEY_DudeAmong_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_DudeAmong_CONFIG", "");
        }
    }

    public InPlacementConfig getAppAmongConfig() {
        // AdSelector.pickAdTypes depends on this config, and a null result disables the whole ad
        // ordering.
        String json = getString("KEY_AppAmong_CONFIG");
        if (json != null && !json.isEmpty()) {
            return gson.fromJson(json, InPlacementConfig.class);
        }
        return null;
    }

    public void setInstallSuccess(boolean success) {
        setBoolean("INSTALL_SUCCESS", success);
    }

    /**
     * Returns a boxed Long with 0 for a missing key, so unset times read as 0.
     */
    public Long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit() writes synchronously on the calling thread and returns whether the write
        // succeeded, but that result is not checked here.
        editor.commit();
    }

    public void setAppAmongConfig(InPlacementConfig data) {
        if (data != null) {
            setString("KEY_AppAmong_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_AppAmong_CONFIG", "");
        }
    }

    /**
     * Show count per ad type, 0 when unset. AdSelector reads these counts and resets them to 0
     * once their sum reaches 50.
     */
    public int getCountInType(AdType type) {
        return getInt("CountInType_" + type.name(), 0);
    }

    public void setCountInType(AdType type, int count) {
        setInt("CountInType_" + type.name(), count);
    }

    public void setRewardAmongConfig(RewardPlacement data) {
        if (data != null) {
            setString("KEY_RewardAmong_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_RewardAmong_CONFIG", "");
        }
    }

    public void setInDuraConfig(InDuraConfig data) {
        if (data != null) {
            setString("KEY_InDura_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_InDura_CONFIG", "");
        }
    }

    public void setLastAdsInAppTime(long time) {
        setLong("LastAdsInAppTime", time);
    }

    public void setDuduDuraConfig(DuduDuraConfig data) {
        if (data != null) {
            setString("KEY_DuduDura_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_DuduDura_CONFIG", "");
        }
    }

    public void setAppInfoConfig(VersionInfo data) {
        if (data != null) {
            setString("KEY_AppInfo_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_AppInfo_CONFIG", "");
        }
    }

    public void setFbConfig(FacebookAdConfig data) {
        if (data != null) {
            setString("KEY_FB_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_FB_CONFIG", "");
        }
    }

    public void setGgConfig(GoogleAdConfig data) {
        if (data != null) {
            setString("KEY_GG_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_GG_CONFIG", "");
        }
    }

    public void setUnityConfig(UnityAdConfig data) {
        if (data != null) {
            setString("KEY_Unity_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_Unity_CONFIG", "");
        }
    }

    public void setInitDone(boolean done) {
        setBoolean("Key_Init_done", done);
    }

    public void setMyAssConfig(InhouseAdConfig data) {
        if (data != null) {
            setString("KEY_MyAss_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_MyAss_CONFIG", "");
        }
    }

    public void setMoPubConfig(MopubAdConfig data) {
        if (data != null) {
            setString("KEY_MoPub_CONFIG", gson.toJson(data));
        } else {
            setString("KEY_MoPub_CONFIG", "");
        }
    }

    /**
     * Per the SharedPreferences editor contract, a null value removes the key, so it later reads
     * back as the empty string.
     */
    public void setString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Unlike getLong and getString, this getter takes its default from the caller.
     */
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        // A missing boolean key reads as false, so flags such as init done and install success
        // start out false.
        return prefs.getBoolean(key, false);
    }
}
