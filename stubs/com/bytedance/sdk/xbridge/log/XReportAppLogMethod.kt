// Stand-in for the bridge SDK's standard x.reportAppLog method (not served): hands the event to the
// host's log depend.
package com.bytedance.sdk.xbridge.log

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.annotation.XBridgeParamField
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.registry.core.utils.createXModel
import com.bytedance.sdk.xbridge.runtime.depend.XBaseRuntime
import org.json.JSONObject

class XReportAppLogMethod : XCoreIDLBridgeMethod<XReportAppLogMethod.Params, XReportAppLogMethod.Result>() {
    override val name = "x.reportAppLog"
    override val access = IDLXBridgeMethod.Access.PUBLIC

    interface Params : XBaseParamModel {
        @get:XBridgeParamField(isGetter = true, keyPath = "eventName", required = true)
        val eventName: String
        @get:XBridgeParamField(isGetter = true, keyPath = "params")
        val params: Map<String, Any?>?
    }

    interface Result : XBaseResultModel

    override fun handle(params: Params, callback: CompletionBlock<Result>, type: XBridgePlatformType) {
        val log = XBaseRuntime.INSTANCE?.hostLogDepend
        if (log == null) {
            callback.onFailure(0, "hostLogDepend not provided")
            return
        }
        log.onEventV3Json(params.eventName, JSONObject(params.params ?: emptyMap<String, Any?>()))
        callback.onSuccess(createXModel(Result::class))
    }
}
