package com.talrabex.common.arch.config

import com.talrabex.common.config.CachedConfig
import com.talrabex.common.config.ConfigLoadListener
import com.talrabex.common.config.ConfigManager
import com.talrabex.common.storage.Storage
import com.talrabex.common.storage.StorageProvider
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A config manager over the storage that its provider gives: each storage the provider emits is
 * attached to every config registered here. Loading starts with init or start (cached storage
 * first) and again with refresh; when the provider completes or fails, the load listeners are told.
 */
open class StorageConfigManager : ConfigManager {
    private val configs = CopyOnWriteArrayList<CachedConfig<*>>()
    private val listeners = CopyOnWriteArrayList<ConfigLoadListener>()
    private var provider: StorageProvider? = null
    private var storage: Storage? = null
    private var loading: Disposable? = null

    @Volatile
    var isLoaded = false
        private set

    val instance: StorageConfigManager get() = this

    override fun register(config: CachedConfig<*>) {
        configs.add(config)
        storage?.let { config.attachStorage(it) }
    }

    fun init(provider: StorageProvider) {
        registerStorageProvider(provider)
        start()
    }

    fun registerStorageProvider(provider: StorageProvider) {
        this.provider = provider
    }

    fun start() = load(false)

    fun refresh() = load(true)

    fun addListener(listener: ConfigLoadListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConfigLoadListener) {
        listeners.remove(listener)
    }

    private fun load(refresh: Boolean) {
        val provider = provider ?: return
        loading?.dispose()
        loading = provider.observeStorage(refresh).subscribe({ attach(it) }, { loaded(false) }, { loaded(true) })
    }

    private fun attach(storage: Storage) {
        this.storage = storage
        configs.forEach { it.attachStorage(storage) }
    }

    private fun loaded(success: Boolean) {
        isLoaded = true
        listeners.forEach { it.onConfigLoaded(success) }
    }
}

/** The remote settings (SettingsRepository: the user's local settings over the server's). */
object SettingsConfigManager : StorageConfigManager()

/** What is kept for this device (DeviceConfigSource). */
object DeviceConfigManager : StorageConfigManager()

/** The launch config the server gives at each start (LaunchInitTask registers its source). */
object LaunchConfigManager : StorageConfigManager()
