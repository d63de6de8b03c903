// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the SDK's own small settings file.
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public final class CJPaySharedPrefUtils {
    private CJPaySharedPrefUtils() {
    }

    private static SharedPreferences prefs() {
        return CJPayHostInfo.applicationContext.getSharedPreferences("cj_pay_sp", Context.MODE_PRIVATE);
    }

    public static String getStr(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void singlePutStr(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void singlePutInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
