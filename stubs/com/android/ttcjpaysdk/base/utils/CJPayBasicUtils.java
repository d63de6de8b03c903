// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): screen sizes, unit conversion, toasts, the network state
// and the device checks of fingerprint pay.
package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class CJPayBasicUtils {
    private CJPayBasicUtils() {
    }

    public static int dipToPX(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void displayToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void displayToast(Context context, String message, int duration) {
        if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context, message, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Slides the view in from the right (or out to it, then hides it). */
    public static void rightInAndRightOutAnimation(View view, boolean isShow, Context context, Animator.AnimatorListener listener) {
        if (view == null) return;
        int width = context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
        view.setVisibility(View.VISIBLE);
        view.setTranslationX(isShow ? width : 0);
        view.animate().translationX(isShow ? 0 : width).setDuration(300).setListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) view.setVisibility(View.GONE);
                if (listener != null) listener.onAnimationEnd(animation);
            }
        });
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

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The shorter side of the screen. */
    public static int getScreenMinimumSize(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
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

    public enum HalfType { TOP, BOTTOM }

    /** The SDK's version: none, as the SDK is not in this build. */
    public static String getRealVersion() {
        return "";
    }

    private static long lastClickTime;

    /** False for a second tap within half a second of the last accepted one. */
    public static boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < 500) return false;
        lastClickTime = now;
        return true;
    }

    public static void displayToastInternal(Context context, String message, int duration) {
        if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context, message, duration).show();
    }

    /** An amount in cents as yuan with two decimals. */
    public static String getValueStr(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    public static Map<String, String> Json2Map(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /** Slides a panel up into view, or down out of it. */
    public static void upAndDownAnimation(View view, boolean isShow, Context context, Animator.AnimatorListener listener) {
        upAndDownAnimation(view, isShow, context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels, listener);
    }

    /** Slides the view up by the given height to show it, or down by it, then hides it. */
    public static void upAndDownAnimation(View view, boolean isShow, int height, Animator.AnimatorListener listener) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(isShow ? height : 0);
        view.animate().translationY(isShow ? 0 : height).setDuration(300).setListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) view.setVisibility(View.GONE);
                if (listener != null) listener.onAnimationEnd(animation);
            }
        });
    }

    /** The bitmap with the corners of one half rounded. */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int radius, HalfType half) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        float r = radius;
        float[] radii = half == HalfType.TOP ? new float[]{r, r, r, r, 0, 0, 0, 0} : new float[]{0, 0, 0, 0, r, r, r, r};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radii, Path.Direction.CW);
        Canvas canvas = new Canvas(out);
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        return out;
    }
}
