/*
 * Implements KvStorage on a named Keva repository that is opened lazily on first use. Each typed
 * getter and putter funnels into one generic helper, which chooses the matching Keva call from the
 * runtime type of the default or the value. Objects are stored as JSON strings through putString
 * and decoded from getString with JsonUtil. A value that fails to decode is erased, so later reads
 * return the default. Whole-map operations pass straight through to the repository.
 */
package com.talrabex.common.arch.kv

import com.bytedance.keva.Keva
import com.bytedance.services.apm.api.a_2
import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.util.JsonUtil
import java.lang.reflect.Type

internal class KvStorageImpl(val name: String, val mode: Int) : KvStorage {

    /**
     * Keva.getRepo runs on the first storage call, not at construction; lazy's default mode
     * synchronizes this first access across threads.
     */
    private val kevaLazy by lazy {
        Keva.getRepo(name, mode)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return getValue<Int>(key, defaultValue)
    }

    override fun putInt(key: String, value: Int) {
        putValue(key, value)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return getValue<Long>(key, defaultValue)
    }

    override fun putLong(key: String, value: Long) {
        putValue(key, value)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return getValue<Float>(key, defaultValue)
    }

    override fun putFloat(key: String, value: Float) {
        putValue(key, value)
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return getValue<Double>(key, defaultValue)
    }

    override fun putDouble(key: String, value: Double) {
        putValue(key, value)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getValue<Boolean>(key, defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        putValue(key, value)
    }

    override fun getString(key: String, defaultValue: String): String {
        return getValue<String>(key, defaultValue)
    }

    override fun putString(key: String, value: String) {
        putValue(key, value)
    }

    /**
     * The runtime type of the default picks the Keva getter, which also receives it as fallback;
     * for example getInt("k", 5) matches Int and returns kevaLazy.getInt("k", 5).
     */
    private fun <T> getValue(key: String, o: T): T {
        var t: Any? = null
        when (o) {
            is Boolean -> t = kevaLazy.getBoolean(key, o)
            is String -> t = kevaLazy.getString(key, o)
            is Int -> t = kevaLazy.getInt(key, o)
            is Long -> t = kevaLazy.getLong(key, o)
            is Float -> t = kevaLazy.getFloat(key, o)
            is Double -> t = kevaLazy.getDouble(key, o)
            else -> {
                // Types outside the six branches are passed to a_2.a with the key and the default,
                // and no repository read happens.
                a_2.a(
                    UnsupportedOperationException("Unsupported class"),
                    "KVStorageImp -> get() key: $key, defaultValue: $o, 不支持的数据类型"
                )
                t = Unit
            }
        }
        // The cast is unchecked because T is erased; each public wrapper fixes T to the type its
        // matching branch returns.
        @Suppress("UNCHECKED_CAST")
        return t as T
    }

    /**
     * Dispatch mirrors getValue: the value's runtime type picks the Keva store call; null or other
     * types reach a_2.a and nothing is written.
     */
    private fun <T> putValue(key: String, o: T?) {
        when (o) {
            is Boolean -> kevaLazy.storeBoolean(key, o)
            is String -> kevaLazy.storeString(key, o)
            is Int -> kevaLazy.storeInt(key, o)
            is Long -> kevaLazy.storeLong(key, o)
            is Float -> kevaLazy.storeFloat(key, o)
            is Double -> kevaLazy.storeDouble(key, o)
            else -> a_2.a(
                UnsupportedOperationException("Unsupported class"),
                "KVStorageImp -> put() key: $key, value: $o, 不支持的数据类型"
            )
        }
    }

    override fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T?): T? {
        // A missing key reads as the empty-string default, so both absent keys and keys holding ""
        // return defaultValue without parsing.
        val value = getString(key, "")
        if (value == "") {
            return defaultValue
        }
        return try {
            JsonUtil.fromJson(value, clazz)
        } catch (e: Exception) {
            a_2.a(
                e,
                "Error occurred when deserialize object of " + key + " to " + clazz.name + ". value: " + value
            )
            // Erasing undecodable JSON makes later reads of this key take the empty-string path
            // and return the default instead of failing again.
            remove(key)
            defaultValue
        }
    }

    override fun <T> getObject(key: String, type: Type, defaultValue: T?): T? {
        val value = getString(key, "")
        if (value == "") {
            return defaultValue
        }
        return try {
            JsonUtil.fromJson<T>(value, type)
        } catch (e: Exception) {
            a_2.a(
                e,
                "Error occurred when deserialize object of " + key + " to " + type + ". value: " + value
            )
            remove(key)
            defaultValue
        }
    }

    /**
     * Overload that is not part of KvStorage; it unwraps the TypeToken's Type and otherwise
     * follows the same read, decode and erase-on-failure steps.
     */
    fun <T> getObject(key: String, type: TypeToken<T?>, defaultValue: T?): T? {
        val value = getString(key, "")
        if (value == "") {
            return defaultValue
        }
        return try {
            JsonUtil.fromJson<T>(value, type.type)
        } catch (e: Exception) {
            a_2.a(
                e,
                "Error occurred when deserialize object of " + key + " to " + type + ". value: " + value
            )
            remove(key)
            defaultValue
        }
    }

    /**
     * Stored as a plain string, so the getObject overloads read it back with getString and decode
     * it with JsonUtil.
     */
    override fun putObject(key: String, obj: Any) {
        putString(key, JsonUtil.toJson(obj, "KVStorageImp_putObject"))
    }

    /**
     * Reads straight from the repository on each access, including keys written by any other
     * instance on the same repository.
     */
    override val all: Map<String, Any>
        get() = kevaLazy.all

    override fun remove(key: String) {
        kevaLazy.erase(key)
    }

    override fun contains(key: String): Boolean {
        return kevaLazy.contains(key)
    }

    override fun clear() {
        kevaLazy.clear()
    }
}
