/*
 * Stores fingerprint values (token, serial number and IV) as strings in a private
 * SharedPreferences file, keyed per user and per card, behind a lazily created singleton.
 * getInstance opens the preferences once, from the host application context. If that context is
 * null or opening throws, the handle stays null. In that case every getter returns its default and
 * every setter does nothing. Each key joins a fixed prefix to uid and cardIdentify.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public class CJPayFingerprintSharedPrefUtils {
    private static final String FILE = "ttcjpay_fingerprint";
    public static final String KEY_IV = "iv";
    public static final String KEY_SERIAL_NUM = "serial_num";
    public static final String KEY_TOKEN = "token";

    /**
     * Assigned only while the first instance is built, so if it stays null then, later getInstance
     * calls never retry.
     */
    private static SharedPreferences sSharedPreferences;

    /**
     * volatile makes the double-checked locking below see a fully constructed instance.
     */
    private static volatile CJPayFingerprintSharedPrefUtils sInstance;

    public static CJPayFingerprintSharedPrefUtils getInstance() {
        if (sInstance == null) {
            synchronized (CJPayFingerprintSharedPrefUtils.class) {
                if (sInstance == null) {
                    if (CJPayHostInfo.applicationContext != null) {
                        try {
                            sSharedPreferences = CJPayHostInfo.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sInstance = new CJPayFingerprintSharedPrefUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Example: uid "u1" and cardIdentify "c9" read the key "tokenu1c9". The serial number and IV
     * methods build their keys the same way with their own prefixes.
     */
    public String getToken(String uid, String cardIdentify) {
        return getString(KEY_TOKEN + uid + cardIdentify, "");
    }

    public void setToken(String token, String uid, String cardIdentify) {
        singlePutString(KEY_TOKEN + uid + cardIdentify, token);
    }

    public String getSerialNum(String uid, String cardIdentify) {
        return getString(KEY_SERIAL_NUM + uid + cardIdentify, "");
    }

    public void setSerialNum(String serialNum, String uid, String cardIdentify) {
        singlePutString(KEY_SERIAL_NUM + uid + cardIdentify, serialNum);
    }

    public String getIv(String uid, String cardIdentify) {
        return getString(KEY_IV + uid + cardIdentify, "");
    }

    public void setIv(String iv, String uid, String cardIdentify) {
        singlePutString(KEY_IV + uid + cardIdentify, iv);
    }

    public SharedPreferences getSp() {
        return sSharedPreferences;
    }

    public void singlePutString(String key, String value) {
        if (getSp() != null) {
            // apply writes to disk asynchronously, but the new value is visible to getString at
            // once through the same SharedPreferences object.
            getSp().edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        if (getSp() != null) {
            return getSp().getString(key, defaultValue);
        }
        // Reached when the preferences could not be opened, so callers cannot tell a missing entry
        // from unavailable storage.
        return defaultValue;
    }

}
