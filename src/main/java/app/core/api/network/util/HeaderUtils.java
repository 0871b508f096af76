package app.core.api.network.util;

import android.content.Context;

import app.storage.IntentUtils;
import app.storage.PrefsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers sent with every ad server request.
 */
public class HeaderUtils {

    /**
     * The app's package name, its version code and the device id that MainApplication.init stored.
     */
    public static Map<String, String> buildHeaders(Context context) {
        // A new map on every call, so a caller can add or change headers without touching any
        // other request's.
        Map<String, String> headers = new HashMap<>();
        headers.put("Package-Name", context.getPackageName());
        headers.put("Version-Code", String.valueOf(IntentUtils.getAppVersionCode(context)));
        headers.put("Device-Id", PrefsStore.getInstance(context).getDeviceId());
        return headers;
    }
}
