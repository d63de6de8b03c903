// Stand-in for the XBridge runtime's log depend (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.depend

import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.runtime.model.XReportADLogParams
import org.json.JSONObject

interface IHostLogDepend {
    fun handleReportADLog(
        contextProviderFactory: IBDXBridgeContext?,
        name: String,
        params: XReportADLogParams,
        callback: IReportADLogResultCallback,
        type: XBridgePlatformType
    )

    fun onEventV3Json(eventName: String, map: JSONObject)

    fun putCommonParams(params: MutableMap<String, String>, isApi: Boolean)

    fun reportJSBFetchError(contextProviderFactory: IBDXBridgeContext?, params: Map<String, Any>): Unit? = null
}

interface IReportADLogResultCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String)
}
