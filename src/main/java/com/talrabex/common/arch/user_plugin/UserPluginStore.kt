/*
 * Caches one plugin instance per class, builds missing ones through the registered factories and
 * disposes of all of them on clearPlugins. Factories must be added with addPluginFactory before
 * getPlugin can build anything. A failed build is reported to APM and nothing is cached for it, so
 * the next call tries again.
 */
package com.talrabex.common.arch.user_plugin

import androidx.collection.ArrayMap
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import java.util.Collections

/**
 * 按类型统一管理和获取与用户生命周期绑定的插件
 */
public object UserPluginStore {
    private val cachedPlugins: MutableMap<Class<out UserPlugin>, UserPlugin> by lazy {
        Collections.synchronizedMap(ArrayMap())
    }

    private val repoFactory = CompositeRepoFactory()

    fun <T : UserPlugin> getPlugin(pluginClass: Class<T>): T? {
        var repo: UserPlugin? = null
        // Lookup and creation happen under one lock, so two threads asking for the same class get
        // the same instance.
        synchronized(cachedPlugins) {
            repo = cachedPlugins[pluginClass]
            if (repo == null) {
                repo = repoFactory.createRepo(pluginClass)
                repo?.let { cachedPlugins[pluginClass] = it }
            }
        }
        if (repo == null) {
            ApmReporter.reportException(IllegalArgumentException("can not build repo for $pluginClass")) // apm上报
        }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("UserLifecyclePluginStore"), "UserLifecyclePluginStore ->getPlugin(), pluginClass: $pluginClass")
        }
        return repo as? T
    }

    fun <T : UserPlugin> getSingleton(pluginClass: Class<T>): T? = getPlugin(pluginClass)

    fun addPluginFactory(factory: RepoFactory) {
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.formatTag("UserLifecyclePluginStore"), "UserLifecyclePluginStore ->addPluginFactory(), factory: $factory")
        }
        repoFactory.addFactory(factory)
    }

    fun clearPlugins() {
        synchronized(cachedPlugins) {
            // Each cached plugin is disposed before the map is emptied, so the next getPlugin
            // builds fresh instances.
            cachedPlugins.values.forEach { it.dispose() }
            cachedPlugins.clear()
        }
    }
}

/** The store under the name some callers give it. */
typealias SingletonClassManager = UserPluginStore
