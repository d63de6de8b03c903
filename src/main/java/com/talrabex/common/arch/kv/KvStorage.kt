/*
 * Defines a string-keyed key-value store with typed getters and putters for six primitive-like
 * types plus String, and whole-map operations. Every typed getter takes a default value to return
 * when the key yields nothing. Arbitrary objects go through getObject and putObject, which let an
 * implementation store them in serialized form. A Class or a reflective Type selects the decoded
 * type, so generic types can be restored.
 */
package com.talrabex.common.arch.kv

import java.lang.reflect.Type

interface KvStorage {
    val all: Map<String, Any>
    fun clear()
    fun remove(key: String)

    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getFloat(key: String, defaultValue: Float): Float
    fun putFloat(key: String, value: Float)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun getString(key: String, defaultValue: String): String
    fun putString(key: String, value: String)

    fun getDouble(key: String, defaultValue: Double): Double
    fun putDouble(key: String, value: Double)

    fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T?): T?
    fun <T> getObject(key: String, type: Type, defaultValue: T?): T?
    fun putObject(key: String, obj: Any)
    fun contains(key: String): Boolean
}
