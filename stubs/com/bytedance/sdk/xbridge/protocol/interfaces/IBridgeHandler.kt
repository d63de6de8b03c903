// Stand-in (BDX bridge SDK, not served): runs a dispatched call.
package com.bytedance.sdk.xbridge.protocol.interfaces

import com.bytedance.sdk.xbridge.protocol.BridgeContext

interface IBridgeHandler {
    fun handle(
        context: BridgeContext,
        bridgeName: String,
        nameSpace: String,
        rawReq: String?,
        params: Any?,
        callback: IBridgeMethodCallback
    )
}
