// Stand-in for the XBridge runtime's open depend (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.depend

import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext

interface IHostOpenDepend {
    interface IScanResultCallback {
        fun onResult(result: String?)
    }

    fun scanCode(contextProviderFactory: IBDXBridgeContext?, cameraOnly: Boolean, scanResultCallback: IScanResultCallback)
}
