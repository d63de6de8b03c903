/*
 * Pushes native events to a Lynx page as global events on the context's LynxView. init does
 * nothing, and createBridgeCall returns an empty BridgeCall without reading the message. A
 * JavaOnlyArray payload is sent unchanged, while a JSONObject or null payload is wrapped in an
 * envelope first.
 */
package com.bytedance.sdk.xbridge.protocol.impl.lynx

import com.bytedance.sdk.xbridge.protocol.BridgeContext
import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeProtocol
import com.bytedance.sdk.xbridge.protocol.utils.BridgeConverter
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxView
import org.json.JSONObject

class LynxBridgeProtocol(private val mBridgeContext: BridgeContext) : IBridgeProtocol(mBridgeContext) {
    override fun init() {
    }

    override fun createBridgeCall(msg: String): BridgeCall {
        return BridgeCall()
    }

    override fun sendEvent(name: String, params: Any?) {
        // Payloads of any other type are ignored without sending anything.
        when (params) {
            is JavaOnlyArray -> sendEvent(name, params)
            null, is JSONObject -> {
                val params1 = JavaOnlyArray()
                params1.pushMap(
                    BridgeConverter.convertJSONObject2JavaOnlyMap(
                        JSONObject().apply {
                            // org.json put with a null value removes the key, so a null payload
                            // yields an envelope without data.
                            put("data", params)
                            put("containerID", mBridgeContext.containerId)
                            put("protocolVersion", "1.0")
                        }
                    )
                )
                sendEvent(name, params1)
            }
        }
    }

    private fun sendEvent(method: String, params: JavaOnlyArray) {
        // Without a LynxView the event is silently dropped.
        mBridgeContext.lynxView?.run {
            this.sendGlobalEvent(method, params)
        }
    }
}
