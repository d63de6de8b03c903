/*
 * Exposes the bridge service of an optional holder as a service provider. getService returns null
 * when there is no holder or the holder has no service.
 */
package com.bytedance.lynx.hybrid.bridge

import com.bytedance.lynx.hybrid.base.BridgeServiceHolder
import com.bytedance.lynx.hybrid.service.IBridgeService
import com.bytedance.lynx.hybrid.service.IBridgeServiceProvider
import com.bytedance.lynx.hybrid.service.impl.BaseService

class BridgeServiceAdapter(private val base: BridgeServiceHolder?) : BaseService(), IBridgeServiceProvider {
    override fun getService(): IBridgeService? {
        return base?.getBridgeService()
    }
}
