package com.talrabex.common.service.base.impl

import com.talrabex.common.service.base.api.ServiceLocator
import java.util.concurrent.ConcurrentHashMap

/**
 * Services kept by their class; get gives null for a class that nothing was put under.
 */
class ServiceStore : ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    override fun <T> put(clazz: Class<T>, service: T) {
        if (service == null) services.remove(clazz) else services[clazz] = service
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(clazz: Class<T>): T = services[clazz] as T
}
