/*
 * Four CachedConfig subclasses, each fixing the value type and answering both storage hooks with
 * the Storage getter and setter of that same type. A key is therefore read and written through one
 * type only. Subclasses add just a name, a default, the cache flag and a manager.
 */
package com.talrabex.common.config

import com.talrabex.common.storage.Storage

// Configs of one plain type, read and written as that type.

abstract class IntConfig(name: String, defaultValue: Int, cacheInMemory: Boolean, configManager: ConfigManager) :
    CachedConfig<Int>(name, defaultValue, cacheInMemory, configManager) {
    /**
     * The default goes straight to Storage, which decides what a missing key yields.
     */
    override fun readFromStorage(storage: Storage, key: String, def: Int): Int = storage.getInt(key, def)

    override fun writeToStorage(storage: Storage, key: String, value: Int) = storage.putInt(key, value)
}

/**
 * Longs use getLong and putLong rather than the Int calls, so values outside Int range survive a
 * round trip.
 */
abstract class LongConfig(name: String, defaultValue: Long, cacheInMemory: Boolean, configManager: ConfigManager) :
    CachedConfig<Long>(name, defaultValue, cacheInMemory, configManager) {
    override fun readFromStorage(storage: Storage, key: String, def: Long): Long = storage.getLong(key, def)

    override fun writeToStorage(storage: Storage, key: String, value: Long) = storage.putLong(key, value)
}

/**
 * A Boolean key is read with getBoolean even when another config of a different type holds the
 * same key.
 */
abstract class BooleanConfig(name: String, defaultValue: Boolean, cacheInMemory: Boolean, configManager: ConfigManager) :
    CachedConfig<Boolean>(name, defaultValue, cacheInMemory, configManager) {
    override fun readFromStorage(storage: Storage, key: String, def: Boolean): Boolean = storage.getBoolean(key, def)

    override fun writeToStorage(storage: Storage, key: String, value: Boolean) = storage.putBoolean(key, value)
}

/**
 * Strings are stored as they are, without the toString step PersistentConfig applies to other
 * types.
 */
abstract class StringConfig(name: String, defaultValue: String, cacheInMemory: Boolean, configManager: ConfigManager) :
    CachedConfig<String>(name, defaultValue, cacheInMemory, configManager) {
    override fun readFromStorage(storage: Storage, key: String, def: String): String = storage.getString(key, def)

    override fun writeToStorage(storage: Storage, key: String, value: String) = storage.putString(key, value)
}
