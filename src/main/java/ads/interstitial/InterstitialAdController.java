/*
 * Decides when a full-screen ad may be shown and preloads ads from AdMob, Facebook, Unity and
 * MoPub. The choice among them follows the order returned by AdSelector. refreshConfig reads the
 * placement and app configs from PrefsStore, then starts or refreshes loading for each network
 * that those configs allow. requestAd applies a minimum interval since the last shown ad before it
 * calls showAd. showAd takes the first network whose ad is ready and shows it. Each network's
 * listener clears the host loading state and reports the result to the BooleanCallback stored by
 * the last requestAd or showAd call, and the AdMob and Facebook listeners also call refreshConfig.
 */
package ads.interstitial;

import app.callback.BooleanCallback;
import app.storage.AdSelector;
import app.storage.IntentUtils;
import app.storage.PrefsStore;

import c.f.b.network.model.ads.FacebookAdConfig;
import c.f.b.network.model.ads.GoogleAdConfig;
import c.f.b.network.model.ads.UnityAdConfig;
import c.f.b.network.model.ads.VersionInfo;
import app.sdk.data.network.model.ads.dura.InDuraConfig;
import c.f.b.network.model.ads.placement.InPlacementConfig;
import app.core.main.MainApplication;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.services.monetization.UnityMonetization;
import com.soldavan.data.model.AdType;
import com.soldavan.data.model.DudeModel;

import java.util.Date;
import java.util.List;

/**
 * Full screen Ad controller
 */
public class InterstitialAdController {
    /**
     * Single shared controller; getInstance creates it with the first host passed and ignores the
     * host argument on later calls.
     */
    private static InterstitialAdController instance;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private InterstitialAd adMobInterstitial;
    private InPlacementConfig adConfig;
    private VersionInfo appConfig;
    private BooleanCallback listener;
    private MainApplication host;
    private PrefsStore adStore;
    private UnityAdsController unityController;
    private MoPubAdManager moPubManager;
    /**
     * True from the start of a Facebook load until onAdLoaded or onError, so loadFacebookIfAllowed
     * does not start a second load meanwhile.
     */
    private boolean facebookLoading = false;
    /**
     * Consecutive AdMob load failures; at 3 or more, loadGoogle refuses to load until 300000 ms
     * have passed since the failure time saved in adStore.
     */
    private int adMobFailCount = 0;
    private int facebookFailCount = 0;

    /**
     * Only dismissal acts here; the load, fail, show and click events are ignored.
     */
    private MoPubInterstitial.InterstitialAdListener moPubListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // Dismissal ends the MoPub ad: the loading state is cleared, the caller gets true, and
            // a fresh ad is loaded if the current one is no longer ready.
            host.setLoading(false);
            if (listener != null) listener.onResult(true);

            // preload new ad
            if (moPubManager.getInterstitial() != null && !moPubManager.getInterstitial().isReady()) {
                moPubManager.loadAd();
            }
        }
    };

    /**
     * Used for admob ads only.
     */
    private AdListener adMobListener = new AdListener() {
        @Override
        protected void finalize() throws Throwable {
            super.finalize();

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The third consecutive failure, and each one after it, overwrites the stored failure
            // time, so the 5 minute wait counts from the latest failure.
            adMobFailCount++;
            if (adMobFailCount >= 3) {
                adStore.saveFailedLoadTime(AdType.TYPE_GG, new Date().getTime());
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            host.setLoading(false);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            host.setLoading(false);
            // A successful load restarts the failure count and stamps the load time that
            // loadGoogleIfAllowed uses to decide whether the ad is too old.
            adMobFailCount = 0;
            adStore.setLastAdsLoadedTime(AdType.TYPE_GG, new Date().getTime());
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Config is refreshed before reporting so a replacement ad starts loading right after
            // the closed one.
            refreshConfig();
            host.setLoading(false);
            if (listener != null) listener.onResult(true);
        }
    };

    private AbstractAdListener facebookListener = new AbstractAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Mirrors the AdMob close path: loading flags cleared, config refreshed, caller told
            // the ad was shown.
            facebookLoading = false;
            host.setLoading(false);
            refreshConfig();
            if (listener != null) listener.onResult(true);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            facebookLoading = false;
            // Same 3-failure rule as AdMob, counted separately and stored under TYPE_FB.
            facebookFailCount++;
            if (facebookFailCount >= 3) {
                adStore.saveFailedLoadTime(AdType.TYPE_FB, new Date().getTime());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            host.setLoading(false);
            facebookLoading = false;
            facebookFailCount = 0;
            adStore.setLastAdsLoadedTime(AdType.TYPE_FB, new Date().getTime());
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    private InterstitialAdController(MainApplication host) {
        this.host = host;
        this.adStore = PrefsStore.getInstance(host);
    }

    /**
     * Loads only if the Google config has a non-empty full-screen unit id, the placement config
     * gives Google a positive value, the app config reports live == 1, and Google is enabled.
     */
    private void loadGoogleIfAllowed() {
        GoogleAdConfig gConfig = adStore.getGgConfig();
        if (gConfig == null || gConfig.getFullScreen() == null || gConfig.getFullScreen().isEmpty())
            return;
        if (adConfig == null || adConfig.getGg() <= 0) return;
        if (appConfig == null || appConfig.getLive() != 1) return;
        if (gConfig.getEnabled() == 1) {
            if (adMobInterstitial != null) {
                long stored = adStore.getLastAdsLoadedTime(AdType.TYPE_GG);
                long diff = new Date().getTime() - stored;
                // A loaded ad younger than 1500000 ms (25 minutes) is kept, and so is one still
                // loading. For example, an ad loaded 600000 ms ago is kept, while one loaded
                // 1800000 ms ago is replaced.
                if ((adMobInterstitial.isLoaded() && diff <= 1500000L) || adMobInterstitial.isLoading())
                    return;
                loadGoogle(gConfig.getFullScreen());
            } else {
                loadGoogle(gConfig.getFullScreen());
            }
        }
    }

    private void loadFacebookIfAllowed() {
        FacebookAdConfig fConfig = adStore.getFbConfig();

        if (fConfig == null || fConfig.getFullScreen() == null || fConfig.getFullScreen().isEmpty())
            return;
        if (adConfig == null || adConfig.getFb() <= 0) return;
        if (appConfig == null || appConfig.getLive() != 1) return;

        if (1 == fConfig.getEnabled()) {
            if (facebookInterstitial != null) {
                long stored = adStore.getLastAdsLoadedTime(AdType.TYPE_FB);
                long diff = new Date().getTime() - stored;
                // Reloads only when no Facebook load is running and the current ad is either not
                // loaded or older than 1500000 ms.
                if (!(facebookLoading) && (!facebookInterstitial.isAdLoaded() || diff > 1500000L)) {
                    loadFacebook(fConfig.getFullScreen());
                }
            } else {
                loadFacebook(fConfig.getFullScreen());
            }
        }
    }

    private void loadUnityIfAllowed() {
        UnityAdConfig uConfig = adStore.getUnityConfig();
        if (uConfig == null || uConfig.getEnabled() != 1
                || uConfig.getFullScreen() == null || uConfig.getFullScreen().isEmpty())
            return;
        // A ready "video" placement needs no further setup; otherwise initialization runs again
        // through the current UnityAdsController.
        if (isUnityReady()) return;

        if (unityController != null) {
            unityController.initUnityAds();
        }
    }

    private void notifyNoAd() {
        // The false result is sent only when host.isActive() returns false; otherwise nothing is
        // reported here.
        if (!host.isActive() && listener != null) {
            listener.onResult(false);
        }
    }

    /**
     * Returns the first ready ad type in the order given by AdSelector, else EMPTY.
     */
    private AdType pickNextAdType() {
        // The list order is the priority. For example, with [TYPE_FB, TYPE_GG] and only the AdMob
        // ad loaded, TYPE_FB is skipped and TYPE_GG is returned. Types other than the five handled
        // cases are passed over.
        List<AdType> types = AdSelector.pickAdTypes(host);
        if (types != null && types.size() > 0) {
            AdType ret = AdType.TYPE_EMPTY;
            for (int i = 0; i < types.size(); i++) {
                switch (types.get(i)) {
                    case TYPE_GG:
                        if (isGoogleLoaded()) {
                            ret = AdType.TYPE_GG;
                            // Setting i past the end stops the for loop, because the break only
                            // leaves the switch.
                            i = types.size(); // exit
                        }
                        break;
                    case TYPE_FB:
                        if (isFacebookLoaded()) {
                            ret = AdType.TYPE_FB;
                            i = types.size(); // exit
                        }
                        break;
                    case TYPE_OWNER:
                        if (isOwnerAdAvailable()) {
                            ret = AdType.TYPE_OWNER;
                            i = types.size(); // exit
                        }
                        break;
                    case TYPE_UNITY:
                        if (isUnityReady()) {
                            ret = AdType.TYPE_UNITY;
                            i = types.size(); // exit
                        }
                        break;
                    case TYPE_MOPUB:
                        if (moPubManager != null && moPubManager.getInterstitial() != null
                                && moPubManager.getInterstitial().isReady()) {
                            ret = AdType.TYPE_MOPUB;
                            i = types.size(); // exit
                        }
                        break;
                }
            }

            return ret;
        }
        return AdType.TYPE_EMPTY;
    }

    private boolean isGoogleLoaded() {
        return adMobInterstitial != null && adMobInterstitial.isLoaded();
    }

    private boolean isFacebookLoaded() {
        return facebookInterstitial != null && facebookInterstitial.isAdLoaded();
    }

    private boolean isOwnerAdAvailable() {
        List<DudeModel> models = IntentUtils.getDudeModels(host);
        return models != null && !models.isEmpty();
    }

    private boolean isUnityReady() {
        // Readiness is checked on the "video" placement through UnityMonetization.
        return UnityMonetization.isReady("video");
    }

    public void destroyMoPub() {
        // release also clears MoPubAdManager's singleton, so the next refreshConfig builds a new
        // manager.
        if (moPubManager != null) moPubManager.release();
    }

    public void refreshConfig() {
        // Both configs are read fresh on every call; loadGoogleIfAllowed and loadFacebookIfAllowed
        // test these fields, so they must be set before the preload calls below.
        adConfig = adStore.getAppAmongConfig();
        appConfig = adStore.getAppInfoConfig();
        // With the placement config missing or disabled, nothing is initialized or preloaded.
        if (adConfig == null || adConfig.getEnabled() != 1) return;

        // Unity ads
        unityController = new UnityAdsController(host.getActivity());
        // A new UnityAdsController is created on every refresh, from the host's current activity.
        unityController.initUnityAds();

        // MoPub
        moPubManager = MoPubAdManager.getInstance(host.getActivity());
        // The MoPub manager is shared, so the dismiss listener is attached again on each refresh,
        // and a load starts only when the ad is not ready.
        if (moPubManager.getInterstitial() != null) {
            moPubManager.getInterstitial().setInterstitialAdListener(moPubListener);
            if (!moPubManager.getInterstitial().isReady()) moPubManager.loadAd();
        }

        // preload each network that is allowed
        loadGoogleIfAllowed();
        loadFacebookIfAllowed();
        loadUnityIfAllowed();
    }

    public static InterstitialAdController getInstance(MainApplication host) {
        if (instance == null) {
            instance = new InterstitialAdController(host);
        }
        return instance;
    }

    private void loadGoogle(String id) {
        // Must wait 5 mins, extract fail time
        if (adMobFailCount >= 3) {
            long failTime = adStore.getFailedLoadTime(AdType.TYPE_GG);
            long now = new Date().getTime();
            // After 3 failures, loading resumes only once 300000 ms (5 minutes) have passed since
            // the saved failure. For example, a failure at T blocks a call at T+240000 but resets
            // the count at T+300000.
            if (now - failTime >= 300000L) adMobFailCount = 0;
        }
        // try pre-load
        if (adMobFailCount < 3) {
            // Every permitted call builds a new InterstitialAd, replacing any previous one with
            // its loaded state.
            adMobInterstitial = new InterstitialAd(host);
            adMobInterstitial.setAdListener(adMobListener);
            adMobInterstitial.setAdUnitId(id);

            AdRequest request = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(request);
        }
    }

    private void loadFacebook(String id) {
        // Must wait 5 mins, extract fail time
        if (facebookFailCount >= 3) {
            long failTime = adStore.getFailedLoadTime(AdType.TYPE_FB);
            long now = new Date().getTime();
            if (now - failTime >= 300000L) facebookFailCount = 0;
        }
        if (facebookFailCount < 3) {
            // The old Facebook ad is destroyed before its reference is replaced.
            if (facebookInterstitial != null) facebookInterstitial.destroy();
            // Set before loadAd so the flag is already on when the listener later clears it.
            facebookLoading = true;
            facebookInterstitial = new com.facebook.ads.InterstitialAd(host, id);
            com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder builder
                    = facebookInterstitial.buildLoadAdConfig();
            builder.withAdListener(facebookListener);
            facebookInterstitial.loadAd(builder.build());
        }
    }

    /**
     * API for load an ad,
     * - store listener
     * - calculate if should displaying ad or not.
     */
    public void requestAd(BooleanCallback listener) {
        InDuraConfig inDuraConfig = adStore.getInDuraConfig();
        this.listener = listener;
        // Time of the last shown ad in ms, as written by showAd and showUnityVideo.
        long stored = adStore.getLastAdsInAppTime();
        Date date = new Date();
        int inappTime = 0;
        if (inDuraConfig != null) {
            inappTime = inDuraConfig.getIntervalMinutes(); // in minutes
        }
        // A missing config or a non-positive interval blocks ads entirely, and no refresh happens
        // here.
        if (inappTime <= 0) {
            notifyNoAd();
            return;
        }
        long diff = date.getTime() - stored;
        // Integer division truncates. For example, 599000 ms gives 9 minutes, so with a 10 minute
        // interval no ad is shown; the ad shows only once 600000 ms have passed.
        long diffInMinutes = diff / (60 * 1000); // ms diff / (60*1000) = minutes diff
        if (diffInMinutes < inappTime) {
            notifyNoAd();
            // While waiting out the interval, ads keep preloading so one is ready later.
            refreshConfig();
            return;
        }
        showAd(listener);
    }

    public void showAd(BooleanCallback listener) {
        // Unlike requestAd, no interval check happens here, so a direct call can show an ad at any
        // time.
        AdType type = pickNextAdType();
        long now = new Date().getTime();
        InPlacementConfig adAmong = adStore.getAppAmongConfig();
        this.listener = listener;
        if (type == AdType.TYPE_EMPTY || adAmong == null || adAmong.getEnabled() != 1) {
            notifyNoAd();
            refreshConfig();
        } else {
            // add count for each type
            int count = adStore.getCountInType(type);
            // The per-type counter is raised before the readiness check below, so it also counts
            // attempts that end in notifyNoAd.
            adStore.setCountInType(type, count + 1);
            // show ads based on type
            switch (type) {
                case TYPE_GG:
                    if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                        // The loading state is cleared by the AdMob listener on close or
                        // leave-application.
                        host.setLoading(true);
                        adStore.setLastAdsInAppTime(now);
                    } else {
                        notifyNoAd();
                    }
                    break;
                case TYPE_FB:
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        facebookInterstitial.show();
                        host.setLoading(true);
                        adStore.setLastAdsInAppTime(now);
                    } else {
                        notifyNoAd();
                    }
                    break;
                case TYPE_UNITY:
                    if (isUnityReady()) {
                        // showUnityVideo itself sets the loading state and the last in-app time;
                        // its finish listener reports back through host.getCallback() rather than
                        // this listener.
                        if (unityController != null) unityController.showUnityVideo();
                        adStore.setLastAdsInAppTime(now);
                    } else {
                        notifyNoAd();
                    }
                    break;
                case TYPE_OWNER:
                    // The owner ad gets the listener directly, and the config is refreshed at once
                    // because no ad-network listener will do it.
                    host.showOwnerAd(listener);
                    adStore.setLastAdsInAppTime(now);
                    refreshConfig();
                    break;
                case TYPE_MOPUB:
                    if (moPubManager != null && moPubManager.getInterstitial() != null
                            && moPubManager.getInterstitial().isReady()) {
                        // The loading state is not set for MoPub, but moPubListener still clears
                        // it on dismissal.
                        moPubManager.getInterstitial().show();
                        adStore.setLastAdsInAppTime(now);
                    } else {
                        notifyNoAd();
                    }
                    break;
                default:
                    notifyNoAd();
                    refreshConfig();
            }
        }
    }

    public void destroyFacebook() {
        // The reference is kept after destroy.
        if (facebookInterstitial != null) facebookInterstitial.destroy();
    }
}
