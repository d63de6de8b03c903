// Stand-in for the XBridge method registry (com.bytedance.ies.xbridge, not served): keeps the
// classes of methods registered with it.
package com.bytedance.ies.xbridge

object XBridgeRegistry {
    val registered = LinkedHashSet<Class<*>>()

    fun register(methods: Class<*>) {
        registered.add(methods)
    }
}
