// Stand-in for the hybrid kit's param context (lynx hybrid SDK, not served): container id, business
// id and extra info, params and dependencies by type, and the kit's config.
package com.bytedance.lynx.hybrid.param

import com.bytedance.lynx.hybrid.base.KitConfig
import com.bytedance.lynx.hybrid.utils.ContainerTracker
import java.util.concurrent.ConcurrentHashMap

open class HybridParamContext {
    private var containerId: String? = ContainerTracker.generateContainerId()
    private var bid: String = "hybridkit_default_bid"
    private var extraInfo: String = ""
    private var kitConfig: KitConfig? = null
    private val params = ConcurrentHashMap<Class<*>, Any>()
    private val dependencies = ConcurrentHashMap<Class<*>, Any>()

    fun getContainerId() = containerId
    fun setContainerId(id: String?) { containerId = id }
    fun getBid() = bid
    fun setBid(value: String) { bid = value }
    fun getExtraInfo() = extraInfo
    fun setExtraInfo(value: String) { extraInfo = value }
    fun getKitConfig() = kitConfig
    fun setKitConfig(config: KitConfig?) { kitConfig = config }

    fun <T : Any> registerParam(clazz: Class<T>, value: T?) {
        if (value == null) params.remove(clazz) else params[clazz] = value
    }

    fun <T> getParam(clazz: Class<T>): T? = params[clazz]?.let { clazz.cast(it) }

    fun <T : Any> putDependency(clazz: Class<T>, value: T) {
        dependencies[clazz] = value
    }

    fun <T> getDependency(clazz: Class<T>): T? = dependencies[clazz]?.let { clazz.cast(it) }
}

/** Runtime values a page gets at start, by name. */
class RuntimeInfo : HashMap<String, Any>()
