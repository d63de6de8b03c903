package com.aldenor.android.datamanager.internal

import android.content.Context
import android.content.SharedPreferences

/**
 * The stored version of each loader's data, by version key, in the app's private preferences.
 */
class DataStore {
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.getSharedPreferences("data_manager_versions", Context.MODE_PRIVATE)
    }

    /** 0 for a key never stored, or before init. */
    fun getVersion(key: String): Int = prefs?.getInt(key, 0) ?: 0

    fun setVersion(key: String, version: Int) {
        prefs?.edit()?.putInt(key, version)?.apply()
    }
}
