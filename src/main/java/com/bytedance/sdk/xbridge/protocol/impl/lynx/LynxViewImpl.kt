/*
 * Registers the delegate module on a Lynx view builder under the name "bridge", passing the
 * BridgeContext as its extra param.
 */
package com.bytedance.sdk.xbridge.protocol.impl.lynx

import com.bytedance.sdk.xbridge.protocol.BridgeContext
import com.lynx.tasm.LynxViewBuilder

class LynxViewImpl(private val mContext: BridgeContext) {
    private val BRIDGE_NAME: String = "bridge"

    fun init(builder: LynxViewBuilder): LynxViewBuilder {
        // This context becomes the module's obj, which the module's call path casts to
        // BridgeContext.
        builder.registerModule(BRIDGE_NAME, LynxBridgeDelegateModule::class.java, mContext)
        return builder
    }
}
