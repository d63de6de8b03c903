package com.talrabex.common.service.base.impl

import com.talrabex.common.service.base.api.LoggerConfig
import com.talrabex.common.service.base.api.ServiceContext
import com.talrabex.common.service.base.api.ServiceHost
import com.talrabex.common.service.base.api.ServiceLifecycle
import com.talrabex.common.service.base.api.ServiceRegistry

/**
 * A service bound into a module by ModuleLookup: it finds the module's other services through
 * getExtension and get, keeps its own helpers in its service host, and logs under its tag.
 */
abstract class BaseService : ServiceLifecycle, ServiceContext {
    private var moduleName = ""
    private var serviceHost: ServiceHost? = ServiceRegistry(false)

    open val tag: String
        get() = javaClass.simpleName

    internal fun attach(name: String) {
        moduleName = name
    }

    override fun getModuleName(): String = moduleName

    override fun getConfig(): LoggerConfig = LoggerConfig(null, tag)

    /** The module's service bound under clazz, or null. */
    fun <T> getExtension(clazz: Class<T>): T? = ModuleLookup.lookup(moduleName, clazz)

    /** The module's service bound under clazz, or null (the name the plug-ins call). */
    fun <T> getService(clazz: Class<T>): T? = getExtension(clazz)

    fun getServiceHost(): ServiceHost? = serviceHost

    fun setServiceHost(host: ServiceHost?) {
        serviceHost = host
    }

    fun getServiceRegistry(): ServiceRegistry? = serviceHost as? ServiceRegistry

    override fun onCreate(bid: String) {}

    override fun onStart() {}

    override fun destroy() {}

    override fun onDestroy() {}
}
