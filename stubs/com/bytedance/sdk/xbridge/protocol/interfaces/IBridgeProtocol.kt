// Stand-in (BDX bridge SDK, not served): the channel between a page and the dispatcher.
package com.bytedance.sdk.xbridge.protocol.interfaces

import com.bytedance.sdk.xbridge.protocol.BridgeContext
import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall

abstract class IBridgeProtocol(protected val bridgeContext: BridgeContext) {
    abstract fun init()

    abstract fun createBridgeCall(msg: String): BridgeCall

    abstract fun sendEvent(name: String, params: Any?)
}
