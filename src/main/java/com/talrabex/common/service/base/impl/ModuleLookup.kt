package com.talrabex.common.service.base.impl

import com.talrabex.common.service.base.api.ServiceBinder
import com.talrabex.common.service.base.api.ServiceLifecycle2
import java.util.concurrent.ConcurrentHashMap

/**
 * The plug-ins of each module (a player instance, by its bid), one per interface. Binding a
 * plug-in tells it its module (onEvent), starts it (shutdown, the hook the plug-ins start in),
 * then runs the caller's action on it; unbinding a module stops each plug-in (init3).
 */
object ModuleLookup : ServiceBinder {
    private val modules = ConcurrentHashMap<String, ServiceStore>()

    fun <T : ServiceLifecycle2> register(name: String, clazz: Class<T>, service: T, action: ((T) -> Unit)? = null): ModuleLookup {
        modules.getOrPut(name) { ServiceStore() }.put(clazz, service)
        service.onEvent(name)
        service.shutdown()
        action?.invoke(service)
        return this
    }

    override fun <T : ServiceLifecycle2> bind(name: String, clazz: Class<T>, service: T): ModuleLookup =
        register(name, clazz, service)

    fun <T : ServiceLifecycle2> bind(name: String, clazz: Class<T>, service: T, action: (T) -> Unit): ModuleLookup =
        register(name, clazz, service, action)

    override fun <T : ServiceLifecycle2> bindAction(name: String, clazz: Class<T>, service: T, action: T.() -> Unit): ModuleLookup =
        register(name, clazz, service, action)

    fun <T> getService(name: String, clazz: Class<T>): T? = modules[name]?.get(clazz)

    fun <T> get(name: String, clazz: Class<T>): T =
        getService(name, clazz) ?: throw IllegalStateException("${clazz.name} is not bound in $name")

    fun unbind(name: String) {
        modules.remove(name)?.all()?.forEach { (it as? ServiceLifecycle2)?.init3() }
    }
}

/** The name the audio telemetry plug-ins register their own services under. */
typealias ServiceManager = ModuleLookup
