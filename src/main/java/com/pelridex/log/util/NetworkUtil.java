/*
 * Static helpers over the active network reported by ConnectivityManager. Both public methods go
 * through activeNetwork, which maps a null context or a missing service to null. They then answer
 * false or 0 instead of throwing.
 */
package com.pelridex.log.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public final class NetworkUtil {

    /**
     * False for a null context.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * OpenRTB connection type: 0 unknown/none, 1 ethernet, 2 wifi, 3 cellular.
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // For example, a connected Wi-Fi network gives 2, while any other type, such as VPN or
        // Bluetooth, falls to the default 0.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                return 0;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the system reports no active network, which the callers treat as
        // disconnected.
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }
}
