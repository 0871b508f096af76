package app.storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import app.core.data.remote.loader.AdDataLoader;
import app.core.util.codec.ByteCodec;

import com.google.gson.JsonParseException;
import com.soldavan.ui.screen.WebviewActivity;
import com.soldavan.data.model.DudeListResponse;
import com.soldavan.data.model.DudeModel;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Intents, package and screen helpers shared by the SDK screens.
 */
public class IntentUtils {

    private static final String MARKET_PREFIX = "market://details?id=";
    private static final String PLAY_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * Takes a package name or a full store URL. A package opens in the store app, or in the
     * browser's Play page when no store app is there.
     */
    public static void openMarket(Context context, String target) {
        // Anything containing "://" (market:, https:) is opened as it stands; any other text is
        // taken as a package name and gets MARKET_PREFIX in front.
        String url = target.contains("://") ? target : MARKET_PREFIX + target;
        try {
            startView(context, url);
        } catch (ActivityNotFoundException e) {
            // Only a market URL has a fallback; any other URL that nothing can open is just
            // logged.
            if (url.startsWith(MARKET_PREFIX)) {
                // Keeps everything after MARKET_PREFIX, the package and any further query, and
                // puts PLAY_PREFIX in front of it.
                openUrl(context, PLAY_PREFIX + url.substring(MARKET_PREFIX.length()));
            } else {
                e.printStackTrace();
            }
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            startView(context, url);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the url in WebviewActivity, in a task of its own.
     */
    public static void startUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("URL", url);
        // Always added, because starting an activity from the application or a service context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // A context that is not an activity needs a new task to start one.
    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The cached in-house apps as the dude list; null when nothing usable is cached.
     */
    public static List<DudeModel> getDudeModels(Context context) {
        try {
            DudeListResponse response = AdDataLoader.getDudeList(context);
            // Null when nothing is cached; getDudes itself may also return null.
            return response != null ? response.getDudes() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * 0 when the version cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Package names of the installed apps, each followed by a comma.
     */
    public static String getInstalledApps(Context context) {
        StringBuilder packages = new StringBuilder();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Each name is followed by a comma, so two apps give "a.b,c.d," and the text always
            // ends with a comma unless it is empty.
            packages.append(info.packageName).append(',');
        }
        return packages.toString();
    }

    public static boolean canFinishAndRemoveTask() {
        // finishAndRemoveTask exists only from API 21 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * HMAC-SHA256 of the timestamp text keyed with ApiEndpoints.signKey, as Base64.
     */
    public static String signTimestamp(String timestamp) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        // Key and message are both taken as UTF-8 bytes; the same signature comes out only from
        // the same key bytes and the same timestamp text.
        mac.init(new SecretKeySpec(ApiEndpoints.signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // SHA-256 gives 32 bytes, which become 44 Base64 characters with no line break.
        return ByteCodec.encode(mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8)));
    }

    public static boolean isLandscape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float toDp(float px, Context context) {
        // For example, 300 px at density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
