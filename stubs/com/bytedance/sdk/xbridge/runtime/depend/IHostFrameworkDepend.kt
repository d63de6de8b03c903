// Stand-in for the XBridge runtime's framework depend (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.depend

import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import org.json.JSONObject

interface IHostFrameworkDepend {
    fun addObserverEvent(context: IBDXBridgeContext?, actionType: String, eventName: List<String>, params: List<JSONObject>) {}

    fun getContainerID(context: IBDXBridgeContext?): String? = null
}
