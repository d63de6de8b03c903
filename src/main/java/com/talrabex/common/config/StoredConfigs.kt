package com.talrabex.common.config

import com.talrabex.common.storage.Storage

/** Told when a config manager has loaded its source: the name the privacy page listens by. */
typealias ConfigListener = ConfigLoadListener

/**
 * A config kept in its manager's storage as its own plain type (Boolean, Int, Long or String), read
 * and written as its stored value.
 */
abstract class PersistentConfig<T>(name: String, default: T, cacheInMemory: Boolean, configManager: ConfigManager) :
    CachedConfig<T>(name, default, cacheInMemory, configManager) {

    fun getStoredValue(): T = resolveValue()

    fun setStoredValue(value: T) = updateValue(value)

    @Suppress("UNCHECKED_CAST")
    override fun readFromStorage(storage: Storage, key: String, def: T): T = when (def) {
        is Boolean -> storage.getBoolean(key, def)
        is Int -> storage.getInt(key, def)
        is Long -> storage.getLong(key, def)
        else -> storage.getString(key, def.toString())
    } as T

    override fun writeToStorage(storage: Storage, key: String, value: T) = when (value) {
        is Boolean -> storage.putBoolean(key, value)
        is Int -> storage.putInt(key, value)
        is Long -> storage.putLong(key, value)
        else -> storage.putString(key, value.toString())
    }
}

/** A stored config that may list the items it offers. */
abstract class BaseConfig<T>(name: String, default: T, cacheInMemory: Boolean, configManager: ConfigManager) :
    PersistentConfig<T>(name, default, cacheInMemory, configManager) {

    /** A remote setting under its key; the app has no event bus, so eventBus changes nothing. */
    constructor(rKey: String, defaultValue: T, eventBus: Boolean) : this(rKey, defaultValue, true, ConfigManager)

    open fun getItems(): List<ConfigItem<T>> = emptyList()
}

/** An Int config read by get and written by set. */
abstract class IntConfigItem(name: String, default: Int, cacheInMemory: Boolean, configManager: ConfigManager) :
    IntConfig(name, default, cacheInMemory, configManager) {

    fun get(): Int = resolveValue()

    fun set(value: Int) = updateValue(value)
}

/** A Boolean config read by get and written by set. */
abstract class BooleanConfigItem(name: String, default: Boolean, cacheInMemory: Boolean, configManager: ConfigManager) :
    BooleanConfig(name, default, cacheInMemory, configManager) {

    fun get(): Boolean = resolveValue()

    fun set(value: Boolean) = updateValue(value)
}

/** The manager of the configs that name none: the user's settings kept on this device. */
typealias DefaultConfigManager = LocalSettingsConfigManager
