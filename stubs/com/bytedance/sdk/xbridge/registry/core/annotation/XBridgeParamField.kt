// Stand-in for an XBridge IDL annotation (BDX bridge SDK, not served): keyPath names the map key
// of a model property; required params must be present in a call.
package com.bytedance.sdk.xbridge.registry.core.annotation

import kotlin.reflect.KClass

annotation class XBridgeParamField(
    val isGetter: Boolean,
    val keyPath: String,
    val required: Boolean = false,
    val isEnum: Boolean = false,
    val nestedClassType: KClass<*> = Unit::class
)
