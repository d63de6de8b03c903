// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): screen sizes, unit conversion, toasts, the network state
// and the device checks of fingerprint pay.
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

public final class CJPayBasicUtils {
    private CJPayBasicUtils() {
    }

    public static int dipToPX(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void displayToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void displayToast(Context context, int messageRes) {
        if (context != null) displayToast(context, context.getString(messageRes));
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A fingerprint reader with an enrolled finger. */
    @SuppressWarnings("deprecation")
    public static boolean isSupportFingerPrint(Context context) {
        FingerprintManager manager = context == null ? null : context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** A su binary on the system paths. */
    public static boolean isJailBroken() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }
}
