// Stand-in for the utility library's NetworkUtils (short names as the app calls them), read from
// ConnectivityManager.
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public enum NetworkType {
        UNKNOWN, NONE, MOBILE, WIFI
    }

    private NetworkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** Whether any network is connected. */
    public static boolean b(Context context) {
        return isNetworkAvailable(context);
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean a(Context context) {
        return e(context) == NetworkType.WIFI;
    }

    /** Whether the connected network is Ethernet, which counts as Wi-Fi. */
    public static boolean f(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET;
    }

    /** The type of the connected network. */
    public static NetworkType e(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
