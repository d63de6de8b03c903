/*
 * Keeps strings in a private SharedPreferences file, "account_x_sp_file", opened through the host
 * app's context. The class is a lazily created process-wide singleton.
 */
package com.bytedance.account.sdk.login.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.account.sdk.login.AccountSdkConfig;

public final class SharedPrefsStore {

    private static volatile SharedPrefsStore instance;

    private SharedPrefsStore() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SharedPrefsStore getInstance() {
        if (instance == null) {
            instance = new SharedPrefsStore();
        }
        return instance;
    }

    /**
     * Looked up on every call instead of cached, so the host app's context must be available each
     * time.
     */
    private SharedPreferences getSharedPrefs() {
        return AccountSdkConfig.getInstance().getHostApp().getContext().getSharedPreferences("account_x_sp_file", Context.MODE_PRIVATE);
    }

    public String getString2(String key, String def) {
        return getSharedPrefs().getString(key, def);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPrefs().edit();
    }

    public void putString2(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getString2 already sees the value.
        getEditor().putString(key, value).apply();
    }
}
