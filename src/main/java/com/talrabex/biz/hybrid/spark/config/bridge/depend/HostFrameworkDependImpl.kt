/*
 * Implements the xbridge framework depend by forwarding both observer-event registration and
 * container id lookup to the interface's default implementations, adding no behaviour of its own.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.runtime.depend.IHostFrameworkDepend
import org.json.JSONObject

class HostFrameworkDependImpl : IHostFrameworkDepend {

    override fun addObserverEvent(
        context: IBDXBridgeContext?,
        actionType: String,
        eventName: List<String>,
        params: List<JSONObject>,
    ) {
        super.addObserverEvent(context, actionType, eventName, params)
    }

    override fun getContainerID(context: IBDXBridgeContext?): String? {
        return super.getContainerID(context)
    }
}
