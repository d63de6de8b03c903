// Stand-in for the hybrid kit's service interfaces (lynx hybrid SDK, not served).
package com.bytedance.lynx.hybrid.service

import android.content.Context
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.KitInitParams
import com.bytedance.lynx.hybrid.bridge.legacy.BridgeInfo
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import org.json.JSONObject

interface LynxService

/** The bridge of a kit view: set up by register, then fed the page's events. */
interface IBridgeService : LynxService {
    fun register(context: Context, kitView: IKitView, initProcessInfo: KitInitParams?)
    fun registerLynxModule(schema: Any?, name: String?)
    fun sendEvent(name: String, params: JSONObject?)
    fun onPageStart(url: String)
    fun onLoadResource(url: String)
    fun shouldOverrideUrlLoading(url: String?): Boolean
    fun registerMethod(method: Class<out IDLXBridgeMethod>?, scope: XBridgePlatformType)
    fun registerBridgeInfo(info: BridgeInfo)
    fun <T> registerObject(clazz: Class<T>, any: T)
    fun release()
}

/** The host's hook, run when a kit view's bridge is registered. */
interface BridgeRegistry {
    fun register(kitView: IKitView, context: Context, initProcessInfo: KitInitParams?)
}

interface IBridgeServiceProvider {
    fun getService(): IBridgeService?
}
