/*
 * Exposes a launch response as a read-only Storage: the response is turned into a JSON object
 * once, each getter reads a top-level key from it and falls back to the caller's default, and
 * every put method does nothing.
 */
package com.talrabex.biz.main.init.config.launch

import com.google.gson.reflect.TypeToken
import com.talrabex.biz.main.launch.GetLaunchResponse
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.storage.Storage

class LaunchConfig(mResponse: GetLaunchResponse) : Storage {

    private val response = mResponse
    /**
     * Computed once in the constructor; every getter and contains reads this object rather than
     * the response.
     */
    private val json = JsonUtil.toJsonObject(response)

    override fun getInt(key: String, defaultValue: Int) = json.optInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long) = json.optLong(key, defaultValue)

    override fun getBoolean(key: String, defaultValue: Boolean) = json.optBoolean(key, defaultValue)

    override fun getString(key: String, defaultValue: String) = json.optString(key, defaultValue)

    /**
     * Nested values are read in string form and parsed by JsonUtil, and the default is used only
     * when that parse returns null.
     */
    override fun <T> getObject(key: String, clazz: Class<T>, default: T)
            = JsonUtil.fromJson(json.optString(key), clazz) ?: default

    override fun <T> getObjectByType(key: String, type: TypeToken<T>, default: T) =
            JsonUtil.fromJson(json.optString(key), type.type) ?: default

    override fun contains(key: String) = json.has(key)

    // The launch config is read-only, writes are ignored.
    override fun putObject(key: String, obj: Any) { }

    override fun putInt(key: String, value: Int) { }

    override fun putLong(key: String, value: Long) { }

    override fun putString(key: String, value: String) { }

    override fun putBoolean(key: String, value: Boolean) { }
}
