// Stand-in for the hybrid kit's service registry (lynx hybrid SDK, not served): services by type.
// Nothing registers one here, so every lookup answers null.
package com.bytedance.lynx.hybrid.service.impl

import com.bytedance.lynx.hybrid.service.LynxService
import java.util.concurrent.ConcurrentHashMap

class ServiceCenter private constructor() {
    private val services = ConcurrentHashMap<Class<*>, LynxService>()

    fun <T : LynxService> get(clazz: Class<T>): T? = services[clazz]?.let { clazz.cast(it) }

    companion object {
        private val INSTANCE = ServiceCenter()

        fun instance() = INSTANCE
    }
}
