package app.core.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import ads.interstitial.InterstitialAdController;
import app.callback.BooleanCallback;
import app.core.api.network.util.HeaderUtils;
import app.core.data.remote.loader.AdDataLoader;
import app.storage.ApiEndpoints;
import app.storage.PrefsStore;
import c.f.b.network.ApiClient;
import c.f.b.network.model.ads.AdSettings;
import c.f.b.network.model.ads.NetworkConfig;
import c.f.b.network.model.ads.placement.InPlacementConfig;
import c.f.b.network.model.ads.placement.PlacementConfig;

import com.app.remote.network.model.ads.duration.DurationConfig;
import com.google.gson.Gson;
import com.soldavan.data.model.GameListResponse;
import com.soldavan.ui.screen.owner.BaseActivity;
import com.soldavan.ui.screen.owner.UtilizeActivity;

import java.io.IOException;
import java.util.UUID;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The application: loads the ad settings, keeps the screen the ads run on and the app-wide flags,
 * and hands the result of an owner ad back to whoever asked for it.
 */
public class MainApplication extends Application {

    /**
     * Set only through register and unregister; currentActivity below is tracked separately, by
     * the lifecycle callbacks.
     */
    private Activity activity;
    private BaseActivity currentActivity;
    private Listener listener;
    private BooleanCallback callback;
    private GameListResponse gameList;
    private boolean busy = false;
    private boolean loading = false;
    private Handler mainHandler;

    public interface Listener {
        void onLoaded();

        void onFailed();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        // Keeps the screen the owner ad runs on, last resumed, and forgets it once it is destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Screens of any other type resuming leave currentActivity pointing at the last
                // UtilizeActivity.
                if (a instanceof UtilizeActivity) {
                    currentActivity = (BaseActivity) a;
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Cleared only when the tracked screen itself goes, so an older UtilizeActivity
                // destroyed after a newer one resumed leaves the newer one in place.
                if (a == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    public void register(Activity activity) {
        this.activity = activity;
    }

    public void unregister() {
        this.activity = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Gives the device an id the first time only.
     */
    public void init() {
        PrefsStore prefs = PrefsStore.getInstance(this);
        // A blank stored id is replaced as well as a missing one; an existing id is never
        // overwritten, so Device-Id stays the same across launches.
        if (prefs.getDeviceId() == null || prefs.getDeviceId().isEmpty()) {
            prefs.setDeviceId(UUID.randomUUID().toString());
        }
    }

    public boolean isInitialized() {
        return PrefsStore.getInstance(this).isInitDone();
    }

    public boolean isAdsAvailable() {
        InPlacementConfig among = PrefsStore.getInstance(this).getAppAmongConfig();
        // Enabled must be exactly 1. Before the first successful load nothing is stored, and this
        // reports no ads.
        return among != null && among.getEnabled() == 1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Fetches the ad settings and the in-house apps on a background thread; the listener (as set
     * when the result arrives) hears onLoaded or onFailed on the main thread.
     */
    public void loadAds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both requests block, so they run here and never on the main thread; only the
                // result is posted back.
                final boolean loaded = fetchAds();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshed only after new settings were stored; on failure the controller
                        // keeps the config it had.
                        if (loaded) {
                            InterstitialAdController.getInstance(MainApplication.this).refreshConfig();
                        }
                        if (listener != null) {
                            if (loaded) {
                                listener.onLoaded();
                            } else {
                                listener.onFailed();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Everything is fetched and parsed before anything is stored, so a failure leaves the stored
     * settings as they were. A settings document without one of its sections counts as a failure.
     */
    private boolean fetchAds() {
        try {
            Response<ResponseBody> response = ApiClient.getInstance().getService()
                    .get(ApiEndpoints.messageUrl, HeaderUtils.buildHeaders(this)).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Ad settings request failed: HTTP " + response.code());
            }
            AdSettings settings = new Gson().fromJson(response.body().string(), AdSettings.class);
            if (settings == null || settings.getInfo() == null || settings.getNetwork() == null
                    || settings.getAmong() == null || settings.getDuration() == null) {
                throw new IOException("Incomplete ad settings");
            }
            // Caches the in-house apps only when they load.
            AdDataLoader.loadCampaigns(this);

            // Reached only when both documents loaded; from here on nothing but stores happen, so
            // a failure earlier leaves every setting as it was.
            NetworkConfig network = settings.getNetwork();
            PlacementConfig among = settings.getAmong();
            DurationConfig duration = settings.getDuration();
            PrefsStore prefs = PrefsStore.getInstance(this);
            prefs.setAppInfoConfig(settings.getInfo());
            prefs.setFbConfig(network.getFb());
            prefs.setGgConfig(network.getGg());
            prefs.setMoPubConfig(network.getMopub());
            prefs.setUnityConfig(network.getUnity());
            prefs.setMyAssConfig(network.getInhouse());
            prefs.setAppAmongConfig(among.getInPlacement());
            prefs.setRewardAmongConfig(among.getReward());
            prefs.setDudeAmongConfig(among.getSmartAds());
            prefs.setInDuraConfig(duration.getIn());
            prefs.setDuduDuraConfig(duration.getDudu());
            // Set last, so isInitialized turns true only after every section above has been
            // stored.
            prefs.setInitDone(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * True while a full screen ad is being shown.
     */
    public boolean isActive() {
        return loading;
    }

    /**
     * This is the flag that isActive reports.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * The listener hears the result once the owner ad screen is left.
     */
    public void showOwnerAd(BooleanCallback listener) {
        // A second call before the first result arrives replaces the callback; only the latest one
        // hears.
        this.callback = listener;
        UtilizeActivity.start(this, 1);
    }

    public BooleanCallback getCallback() {
        return callback;
    }

    /**
     * Leaving the foreground hands a waiting owner ad result back, once.
     */
    public void setInForeground(boolean inForeground) {
        if (!inForeground && callback != null) {
            // Cleared before the call, so a setInForeground(false) made from inside onResult
            // cannot deliver twice, and a showOwnerAd made inside it keeps its new callback.
            BooleanCallback waiting = callback;
            callback = null;
            // This path always reports true.
            waiting.onResult(true);
        }
    }

    public void onVideoFinished() {
        InterstitialAdController.getInstance(this).refreshConfig();
    }

    public GameListResponse getGameList() {
        return gameList;
    }

    public void setGameList(GameListResponse gameList) {
        this.gameList = gameList;
    }
}
