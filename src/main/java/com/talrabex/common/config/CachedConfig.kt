/*
 * A typed config value read from and written to an attached Storage, with a memory cache and
 * change listeners. resolveValue returns the cache when it is non-null. Otherwise it reads
 * storage, falls back to getDefaultValue when there is no storage or the key is missing, and
 * caches the result. The first resolve or update registers the instance with configManager exactly
 * once. updateValue writes only when storage is attached, clears the cache and notifies listeners
 * only when the value changed. Subclasses supply the typed read and write.
 */
package com.talrabex.common.config

import com.talrabex.common.storage.Storage
import com.talrabex.common.logger.LazyLogger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 读写于 [Storage] 的配置项，带内存缓存与变更监听
 */
abstract class CachedConfig<T>(
    val name: String,
    private val defaultValue: T,
    private val cacheInMemory: Boolean,
    private val configManager: ConfigManager
) : ConfigProvider<T> {

    companion object {
        private val logger = ConfigLogTag("BaseConfig")
    }


    private val initialized = AtomicBoolean(false)

    private var storage: Storage? = null

    private var cachedValue: T? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }

    private var listeners: MutableList<(T) -> Unit>? = null

    open fun getDefaultValue(): T {
        return defaultValue
    }

    private fun ensureLoaded() {
        // compareAndSet lets only one caller, even among concurrent ones, reach register.
        if (initialized.compareAndSet(false, true)) {
            configManager.register(this)
        }
    }

    fun attachStorage(storage: Storage) {
        this.storage = storage
        // When cacheInMemory is false, attaching storage drops the cache so the next resolve
        // rereads from the new storage.
        if (!cacheInMemory){
            cachedValue = null
        }
    }

    override fun resolveValue(): T {
        ensureLoaded()
        val cached = cachedValue
        // A null cache counts as empty, so a null value is reloaded from storage on every call.
        if (cached != null ) {
            LazyLogger.dd(logger){"value(), name:$name ,cachedValue:$cached"}
            return cached
        }

        return try {

            // Null means no storage or a missing key. Example: resolving before any storage is
            // attached caches the default. If storage is later attached with cacheInMemory true,
            // that default keeps being returned until updateValue clears the cache.
            val value = loadFromStorage()
            val result = when (value) {
                null -> getDefaultValue()
                else -> value
            }

            onCacheEnabled(value != null)

            LazyLogger.dd(logger){"value(), name:$name , cached:$cachedValue, value:$result"}
            cachedValue = result
            result
        } catch (ex: Exception) {
            com.bytedance.services.apm.api.a_2.a(ex, "config_failed:$name")
            getDefaultValue()
        }
    }

    private fun loadFromStorage(): T? {
        return storage?.let {
            // Checking contains first makes a missing key yield null, not the default that
            // readFromStorage is given.
            if (!it.contains(name)) {
                return null
            }
            val defaultVal = getDefaultValue()
            readFromStorage(it, name, defaultVal)
        }
    }


    abstract fun readFromStorage(storage: Storage, key: String, def: T): T
    abstract fun writeToStorage(storage: Storage, key: String, value: T)

    private fun onCacheEnabled(enabled: Boolean) {
    }

    /**
     * 更新参数：写入存储，值变化时通知监听者
     */
    fun updateValue(v: T) {
        ensureLoaded()

        val storage = storage
        // Without attached storage, an update is ignored and no listener fires.
        storage?.apply {
            // The old value is resolved before the cache is cleared, so it may load from storage.
            // Clearing the cache makes the next resolve read the newly written value.
            val previousValue = resolveValue()
            cachedValue = null
            writeToStorage(this, name, v)
            notifyListeners(previousValue, v)
        }

    }

    override fun toString(): String {
        return "[key:$name, cache:$cachedValue]"
    }

    private fun notifyListeners(previousValue: T, v: T) {
        // Values are compared with equals, so writing an equal value notifies nobody.
        if (previousValue == v) {
            return
        }
        listeners?.forEach {
            it.invoke(v)
        }
    }

    open fun addListener(action: (T) -> Unit) {
        if (listeners == null) {
            // CopyOnWriteArrayList allows listeners to be added or removed while notifyListeners
            // is iterating.
            listeners = CopyOnWriteArrayList()
        }
        listeners?.add(action)
    }

    open fun removeListener(action: (T) -> Unit) {
        listeners?.remove(action)
    }
}
