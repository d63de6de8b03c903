// Stand-in (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.protocol.interfaces

import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall
import com.bytedance.sdk.xbridge.protocol.entity.BridgeResult
import com.bytedance.sdk.xbridge.protocol.impl.monitor.BDXBridgeSDKMonitor

interface IBridgeCallback {
    fun onBridgeResult(
        result: BridgeResult,
        bridgeCall: BridgeCall?,
        monitorBuilder: BDXBridgeSDKMonitor.MonitorModel.Builder?
    )
}
