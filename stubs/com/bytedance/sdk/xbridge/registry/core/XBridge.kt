// Stand-in for the XBridge method registry (BDX bridge SDK, not served): method classes by
// platform and name (a method registered for ALL is found from every platform), and the call
// context each container view registers for its method calls.
package com.bytedance.sdk.xbridge.registry.core

import android.view.View
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

object XBridge {
    private val registry =
        ConcurrentHashMap<XBridgePlatformType, MutableMap<String, Class<out IDLXBridgeMethod>>>()
    private val contexts = WeakHashMap<View, IBDXBridgeContext>()

    fun registerIDLMethod(
        clazz: Class<out IDLXBridgeMethod>?,
        platformType: XBridgePlatformType = XBridgePlatformType.ALL
    ) {
        clazz ?: return
        val name = clazz.getDeclaredConstructor().newInstance().name
        registry.getOrPut(platformType) { ConcurrentHashMap() }[name] = clazz
    }

    fun findIDLMethodClass(platformType: XBridgePlatformType, name: String): Class<out IDLXBridgeMethod>? =
        registry[platformType]?.get(name) ?: registry[XBridgePlatformType.ALL]?.get(name)

    fun getIDLMethodList(platformType: XBridgePlatformType): Map<String, Class<out IDLXBridgeMethod>>? =
        registry[platformType]

    fun afterRegister(view: View, context: IBDXBridgeContext) {
        synchronized(contexts) { contexts[view] = context }
    }

    /** The context registered for [view]; without one, the view itself and its Context. */
    fun getContext(view: View): IBDXBridgeContext = synchronized(contexts) { contexts[view] }
        ?: object : IBDXBridgeContext {
            override fun <T> getObject(clazz: Class<T>): T? = when {
                clazz.isInstance(view) -> clazz.cast(view)
                clazz.isInstance(view.context) -> clazz.cast(view.context)
                else -> null
            }
        }
}
