// Stand-in for the XBridge method registry (BDX bridge SDK, not served): method classes by
// platform and name. A method registered for ALL is found from every platform.
package com.bytedance.sdk.xbridge.registry.core

import java.util.concurrent.ConcurrentHashMap

object XBridge {
    private val registry =
        ConcurrentHashMap<XBridgePlatformType, MutableMap<String, Class<out IDLXBridgeMethod>>>()

    fun registerIDLMethod(
        clazz: Class<out IDLXBridgeMethod>,
        platformType: XBridgePlatformType = XBridgePlatformType.ALL
    ) {
        val name = clazz.getDeclaredConstructor().newInstance().name
        registry.getOrPut(platformType) { ConcurrentHashMap() }[name] = clazz
    }

    fun findIDLMethodClass(platformType: XBridgePlatformType, name: String): Class<out IDLXBridgeMethod>? =
        registry[platformType]?.get(name) ?: registry[XBridgePlatformType.ALL]?.get(name)

    fun getIDLMethodList(platformType: XBridgePlatformType): Map<String, Class<out IDLXBridgeMethod>>? =
        registry[platformType]
}
