// Stand-in for the bridge SDK's default client (not served). shouldInterceptRequest is the JSB
// permission check of a web call: auth filters first, then public methods and PUBLIC access pass;
// any other access needs the page's host among the global safe hosts (or a subdomain of one) or
// granted by the loaded permission config; otherwise the call is refused with code -1.
package com.bytedance.sdk.xbridge.protocol

import android.net.Uri
import com.bytedance.sdk.xbridge.auth.MagpieBridgePermission
import com.bytedance.sdk.xbridge.auth.PermissionHolder
import com.bytedance.sdk.xbridge.auth.PermissionPool
import com.bytedance.sdk.xbridge.auth.loader.PermissionConfigLoaderChain
import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall
import com.bytedance.sdk.xbridge.protocol.entity.BridgeResult
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core_api.BDXBridgeManager

class DefaultBridgeClientImp(private val context: BridgeContext) {
    fun onBridgeDispatched(call: BridgeCall) {}

    fun onBridgeCallback() {}

    fun shouldInterceptRequest(call: BridgeCall): BridgeResult? {
        if (context.authFilters.any { it.shouldIntercept(call) }) {
            return BridgeResult.toJsonResult(-1, "refused by auth filter")
        }
        if (call.bridgeName in MagpieBridgePermission.publicMethodSet) return null
        val bridge = context.view?.let { BDXBridgeManager.getBDXBridge(it) } ?: return null
        // An unknown method passes on to the handler, which answers that it is not found.
        bridge.localBridgePool.getBridge(call.bridgeName, XBridgePlatformType.WEB) ?: return null
        val access = PermissionHolder.getBridgeAccess(call.nameSpace, call.bridgeName)
        if (access == PermissionPool.Access.PUBLIC) return null
        val host = call.url?.let { Uri.parse(it).host }
        if (host != null && (MagpieBridgePermission.safeHostSet.any { host == it || host.endsWith(".$it") } ||
                PermissionConfigLoaderChain.isGranted(host, call.bridgeName))
        ) {
            return null
        }
        return BridgeResult.toJsonResult(-1, "no permission for ${call.bridgeName} on $host")
    }
}
