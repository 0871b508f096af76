/*
 * Gives one shared instance, built on the first call, that answers whether the device has a
 * connected active network.
 */
package app.core.data.remote.loader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Process-wide view of the device's connectivity.
 */
public class NetworkStatus {
    private static NetworkStatus instance;
    private ConnectivityManager connectivityManager;

    private NetworkStatus(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkStatus getInstance(Context context) {
        // Only the first call's context is used; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new NetworkStatus(context);
        }
        return instance;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isEnabled() {
        // Null when no network is active.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
