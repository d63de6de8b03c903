package com.talrabex.common.service.base.impl

import com.talrabex.common.service.base.api.ServiceBinder
import com.talrabex.common.service.base.api.ServiceLifecycle

/**
 * The services of each module (a player's bid, for instance), by class. Binding a service tells
 * it its module (onCreate, then onStart, as the services expect), then hands it to the action
 * given; unbindAll lets each go
 * (destroy). Binding a class again replaces the earlier service.
 */
object ModuleLookup : ServiceBinder {
    private val modules = HashMap<String, LinkedHashMap<Class<*>, Any>>()

    fun <T : Any> register(name: String, clazz: Class<T>, service: T, action: ((T) -> Unit)? = null): ModuleLookup {
        synchronized(modules) {
            modules.getOrPut(name) { LinkedHashMap() }[clazz] = service
        }
        (service as? BaseService)?.attach(name)
        (service as? ServiceLifecycle)?.let {
            it.onCreate(name)
            it.onStart()
        }
        // After the lifecycle: the queue's action hands its load callback to the loader the queue
        // makes in onStart.
        action?.invoke(service)
        return this
    }

    override fun <T : ServiceLifecycle> bind(name: String, clazz: Class<T>, service: T): ModuleLookup =
        register(name, clazz, service)

    /** Binds service, then hands it to action (the player service keeps some of its plug-ins). */
    fun <T : ServiceLifecycle> bind(name: String, clazz: Class<T>, service: T, action: (T) -> Unit): ModuleLookup =
        register(name, clazz, service, action)

    override fun <T : ServiceLifecycle> bindAction(name: String, clazz: Class<T>, service: T, action: T.() -> Unit): ServiceBinder =
        register(name, clazz, service) { it.action() }

    /** The service bound under clazz in module name, or null. */
    fun <T> lookup(name: String, clazz: Class<T>): T? = synchronized(modules) {
        @Suppress("UNCHECKED_CAST")
        modules[name]?.get(clazz) as T?
    }

    fun <T> getService(name: String, clazz: Class<T>): T? = lookup(name, clazz)

    /** The service bound under clazz in module name; throws when there is none. */
    fun <T> get(name: String, clazz: Class<T>): T =
        lookup(name, clazz) ?: throw IllegalStateException("${clazz.name} is not bound in module $name")

    /** Drops every service of module name, letting each go. */
    fun unbindAll(name: String) {
        val services = synchronized(modules) { modules.remove(name)?.values?.toList() }.orEmpty()
        services.forEach { (it as? ServiceLifecycle)?.let { s -> s.destroy(); s.onDestroy() } }
    }
}

typealias ServiceManager = ModuleLookup
