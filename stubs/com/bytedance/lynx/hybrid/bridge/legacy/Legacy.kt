// Stand-in for the hybrid kit's legacy bridge methods (lynx hybrid SDK, not served): a legacy
// method by name, kept by the downgrade strategy for calls the IDL methods don't serve.
package com.bytedance.lynx.hybrid.bridge.legacy

import com.bytedance.sdk.xbridge.registry.core_api.interfaces.IJSBDownGradeStrategy
import java.util.concurrent.ConcurrentHashMap

class BridgeInfo(val name: String)

class LegacyDownGradeStrategy : IJSBDownGradeStrategy {
    private val infos = ConcurrentHashMap<String, BridgeInfo>()

    fun register(info: BridgeInfo) {
        infos[info.name] = info
    }

    override fun release() {
        infos.clear()
    }
}
