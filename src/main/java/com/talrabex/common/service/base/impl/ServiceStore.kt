package com.talrabex.common.service.base.impl

import com.talrabex.common.service.base.api.ServiceLocator
import java.util.concurrent.ConcurrentHashMap

/**
 * One service per type. get answers null (as T) for a type nothing was put under.
 */
class ServiceStore : ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    override fun <T> put(clazz: Class<T>, service: T) {
        services[clazz] = service as Any
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(clazz: Class<T>): T = services[clazz] as T

    fun all(): Collection<Any> = services.values
}
