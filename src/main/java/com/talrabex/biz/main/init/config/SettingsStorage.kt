/*
 * Exposes the map carried by a settings response as a read-only Storage. Each getter looks up the
 * key, casts the raw value to the wanted type, and falls back to the caller's default when the key
 * is missing or the type differs. Object getters reshape the raw value by a JSON round trip.
 */
package com.talrabex.biz.main.init.config

import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.storage.Storage

internal class SettingsStorage(private val response: SettingsResponse) : Storage {
    private val settingsData = response.settingsData

    override fun getInt(key: String, defaultValue: Int): Int {
        // Numbers count only when held as Double: 3.0 gives 3, 2.7 truncates to 2, and an Int or
        // String value yields the default.
        return (settingsData[key] as? Double)?.toInt() ?: defaultValue
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return (settingsData[key] as? Double)?.toLong() ?: defaultValue
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return (settingsData[key] as? Boolean) ?: defaultValue
    }

    override fun getString(key: String, defaultValue: String): String {
        return (settingsData[key] as? String) ?: defaultValue
    }

    override fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T): T {
        val any = settingsData[key] ?: return defaultValue
        // Serializing and then parsing turns a generic map or list into clazz; a null parse result
        // falls back to the default.
        val json = JsonUtil.toJson(any)
        return JsonUtil.fromJson(json, clazz) ?: defaultValue
    }

    override fun <T> getObjectByType(
        key: String,
        type: TypeToken<T>,
        defaultValue: T
    ): T {
        val any = settingsData[key] ?: return defaultValue
        val json = JsonUtil.toJson(any)
        return JsonUtil.fromJson<T>(json, type.type) ?: defaultValue
    }

    override fun contains(key: String): Boolean {
        return settingsData.containsKey(key)
    }

    override fun putInt(key: String, value: Int) {
        // unsupported
    }

    override fun putLong(key: String, value: Long) {
        // unsupported
    }

    override fun putBoolean(key: String, value: Boolean) {
        // unsupported
    }

    override fun putString(key: String, value: String) {
        // unsupported
    }

    override fun putObject(key: String, obj: Any) {
        // unsupported
    }


}
