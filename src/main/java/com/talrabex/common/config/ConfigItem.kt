package com.talrabex.common.config

import com.talrabex.common.storage.Storage

/** The keys a config item declares besides its own name. */
typealias ConfigKey<T> = ConfigOption<T>

/** A stored config that reads and writes its value through readValue and writeValue. */
abstract class ConfigItem<T>(name: String, default: T, autoWrite: Boolean, configManager: ConfigManager) :
    CachedConfig<T>(name, default, autoWrite, configManager) {

    abstract fun readValue(storage: Storage, key: String, default: T): T

    abstract fun writeValue(storage: Storage, key: String, value: T)

    open fun declaredKeys(): List<ConfigKey<T>> = emptyList()

    override fun readFromStorage(storage: Storage, key: String, def: T): T = readValue(storage, key, def)

    override fun writeToStorage(storage: Storage, key: String, value: T) = writeValue(storage, key, value)
}
