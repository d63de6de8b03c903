// Stand-in for the bridge SDK's per-container state (not served): the container view, its page
// channel (a WebView's is also its status listener), client, dispatcher, monitors and auth filters.
package com.bytedance.sdk.xbridge.protocol

import android.view.View
import com.bytedance.sdk.xbridge.auth.filter.IAuthFilter
import com.bytedance.sdk.xbridge.protocol.handler.BridgeDispatcher
import com.bytedance.sdk.xbridge.protocol.impl.monitor.IBridgeMonitor
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeProtocol
import com.lynx.tasm.LynxView
import java.util.concurrent.CopyOnWriteArrayList

class BridgeContext {
    var view: View? = null
    var containerId: String? = null
    var bridgeClient: DefaultBridgeClientImp? = null
    val dispatcher = BridgeDispatcher()
    var lynxView: LynxView? = null
    var webview: Any? = null
    var protocol: IBridgeProtocol? = null
    val monitor = CopyOnWriteArrayList<IBridgeMonitor>()
    val authFilters = CopyOnWriteArrayList<IAuthFilter>()
}
