/*
 * Supplies the bridge runtime's host-open dependency, whose one override receives the bridge
 * context, a camera-only flag and a callback for scan results.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.runtime.depend.IHostOpenDepend

class HostOpenDependImpl : IHostOpenDepend {
    override fun scanCode(
        contextProviderFactory: IBDXBridgeContext?,
        cameraOnly: Boolean,
        scanResultCallback: IHostOpenDepend.IScanResultCallback
    ) {
        TODO("Not yet implemented")
    }
}
