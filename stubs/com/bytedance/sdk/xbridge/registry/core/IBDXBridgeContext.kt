// Stand-in for the XBridge call context (BDX bridge SDK, not served): objects the host hands to
// a method call, by type.
package com.bytedance.sdk.xbridge.registry.core

interface IBDXBridgeContext {
    val view: android.view.View? get() = getObject(android.view.View::class.java)

    val ownerActivity: android.app.Activity? get() = getObject(android.app.Activity::class.java)

    fun <T> getObject(clazz: Class<T>): T?
}
