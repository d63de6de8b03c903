/*
 * Defines the bridge operations as empty open hooks. Calls on a plain BridgeBase do nothing.
 * BridgeService overrides them and publishes itself under this type in the hybrid context.
 */
package com.bytedance.lynx.hybrid.bridge

import com.bytedance.lynx.hybrid.bridge.legacy.BridgeInfo
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import org.json.JSONObject

open class BridgeBase {

    open fun sendEvent(name: String, params: JSONObject?) {}

    open fun registerMethod(method: Class<out IDLXBridgeMethod>?, scope: XBridgePlatformType) {}

    @Deprecated(message = "use IDLXBridgeMethod instead")
    open fun registerBridgeInfo(info: BridgeInfo) {}

    open fun <T> registerObject(clazz: Class<T>, any: T) {}

}
