/*
 * Defines a key-value store with typed get and put methods for Int, Long, Boolean, String and
 * objects, plus a presence check. Each getter takes a default for the caller to receive when the
 * value is absent.
 */
package com.talrabex.common.storage

import com.google.gson.reflect.TypeToken

/**
 * Typed key-value storage
 */
interface Storage {

    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun getString(key: String, defaultValue: String): String
    fun putString(key: String, value: String)
    fun <T> getObject(key: String, clazz: Class<T>, defaultValue: T): T
    /**
     * Takes a Gson TypeToken so generic types such as List<String> can be read, which a plain
     * Class cannot express.
     */
    fun <T> getObjectByType(key: String, type: TypeToken<T>, defaultValue: T): T
    fun putObject(key: String, obj: Any)
    fun contains(key: String): Boolean
}
