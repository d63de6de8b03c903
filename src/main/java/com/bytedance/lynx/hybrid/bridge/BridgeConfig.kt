/*
 * Supplies the method classes, legacy bridge infos and auth filters that BridgeService.register
 * reads from the hybrid context. Each getter returns an empty list unless a subclass overrides it.
 */
package com.bytedance.lynx.hybrid.bridge

import com.bytedance.lynx.hybrid.bridge.legacy.BridgeInfo
import com.bytedance.sdk.xbridge.auth.filter.IAuthFilter
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod

open class BridgeConfig {
    open fun getMethodClasses(): List<Class<out IDLXBridgeMethod>> {
        return emptyList()
    }

    open fun getBridgeInfos() : List<BridgeInfo>{
        return emptyList()
    }

    open fun getAuthFilters() : List<IAuthFilter>{
        return emptyList()
    }
}
