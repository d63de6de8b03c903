/*
 * A ServiceHost backed by one ServiceStore held for the registry's lifetime; register and get
 * defer to the interface defaults, which route through getLocator() to that store.
 */
package com.talrabex.common.service.base.api

import com.talrabex.common.service.base.impl.ServiceStore

class ServiceRegistry(private val isDebug: Boolean) : ServiceHost {
    @PublishedApi
    internal val store = ServiceStore()

    override fun <T> register(clazz: Class<T>, service: T) {
        super.register(clazz, service)
    }

    override fun getLocator(): ServiceLocator {
        return store
    }

    override fun <T> get(clazz: Class<T>): T {
        return super.get(clazz)
    }
}
