// Stand-in for the bridge SDK's core (not served): binds a container view to its page channel
// (web: WebBridgeProtocol on the WebView; Lynx: the in-tree LynxBridgeProtocol) and the dispatcher.
package com.bytedance.sdk.xbridge.protocol

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.bytedance.sdk.xbridge.auth.filter.IAuthFilter
import com.bytedance.sdk.xbridge.protocol.impl.lynx.LynxBridgeProtocol
import com.bytedance.sdk.xbridge.protocol.impl.lynx.LynxViewImpl
import com.bytedance.sdk.xbridge.protocol.impl.monitor.BDXBridgeSDKMonitor
import com.bytedance.sdk.xbridge.protocol.impl.monitor.IBridgeMonitor
import com.bytedance.sdk.xbridge.protocol.impl.web.WebBridgeProtocol
import com.lynx.tasm.LynxView
import com.lynx.tasm.m
import org.json.JSONObject

class MagpieBridge {
    companion object {
        fun initSDKMonitor(
            context: Context,
            appInfo: BDXBridgeSDKMonitor.APPInfo4Monitor,
            reportURL: List<String>,
            configURL: List<String>
        ) = BDXBridgeSDKMonitor.init(context, appInfo, reportURL, configURL)
    }

    val bridgeContext = BridgeContext()

    fun init(view: View, containerId: String?, enableLegacy: Boolean) {
        bridgeContext.view = view
        bridgeContext.containerId = containerId
        val protocol = when (view) {
            is WebView -> WebBridgeProtocol(bridgeContext, view).also { bridgeContext.webview = it }
            is LynxView -> LynxBridgeProtocol(bridgeContext).also { bridgeContext.lynxView = view }
            else -> null
        }
        bridgeContext.protocol = protocol
        protocol?.init()
    }

    fun registerMonitor(monitor: IBridgeMonitor) {
        bridgeContext.monitor.add(monitor)
    }

    fun registerLynxModule(builder: m, bridgeName: String?) {
        LynxViewImpl(bridgeContext).init(builder)
    }

    fun sendEvent(event: String, detail: JSONObject?) {
        bridgeContext.protocol?.sendEvent(event, detail)
    }

    fun addAuthFilter(filter: IAuthFilter) {
        bridgeContext.authFilters.add(filter)
    }
}
