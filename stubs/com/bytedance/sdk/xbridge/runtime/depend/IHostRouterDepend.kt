// Stand-in for the XBridge runtime's router depend (BDX bridge SDK, not served).
package com.bytedance.sdk.xbridge.runtime.depend

import android.content.Context
import com.bytedance.sdk.xbridge.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType

interface IHostRouterDepend {
    fun closeView(xBridgeContext: IBDXBridgeContext?, type: XBridgePlatformType, containerID: String?, animated: Boolean): Boolean

    fun provideRouteOpenHandlerList(xBridgeContext: IBDXBridgeContext?): List<AbsRouteOpenHandler>
}

abstract class AbsRouteOpenHandler {
    abstract fun getSupportPlatformTypeList(): List<XBridgePlatformType>

    abstract fun openSchema(schema: String, extraInfo: Map<String, Any>, context: Context?): Boolean
}
