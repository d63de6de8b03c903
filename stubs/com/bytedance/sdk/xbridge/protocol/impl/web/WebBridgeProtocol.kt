// Stand-in for the bridge SDK's web channel (not served). The page calls
// JS2NativeBridge._invokeMethod('{"func": name, "params": {...}, "__callback_id": id}'); the call is
// dispatched on the main thread with the page's URL, and its result goes back through
// window.JSBridge._handleMessageFromApp({"__msg_type": "callback", "__callback_id": id, "__params": result}).
package com.bytedance.sdk.xbridge.protocol.impl.web

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.sdk.xbridge.protocol.BridgeContext
import com.bytedance.sdk.xbridge.protocol.entity.BridgeCall
import com.bytedance.sdk.xbridge.protocol.entity.BridgeResult
import com.bytedance.sdk.xbridge.protocol.impl.monitor.BDXBridgeSDKMonitor
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeCallback
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeProtocol
import com.bytedance.sdk.xbridge.protocol.interfaces.IWebViewStatusListener
import org.json.JSONObject

class WebBridgeProtocol(context: BridgeContext, private val webView: WebView) :
    IBridgeProtocol(context), IWebViewStatusListener {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pageUrl: String? = null

    inner class JsInterface {
        @JavascriptInterface
        fun _invokeMethod(msg: String) {
            mainHandler.post { dispatch(msg) }
        }
    }

    private val jsInterface = JsInterface()

    override fun init() {
        webView.addJavascriptInterface(jsInterface, "JS2NativeBridge")
    }

    private fun dispatch(msg: String) {
        val call = createBridgeCall(msg)
        bridgeContext.dispatcher.onDispatchBridgeMethod(call, object : IBridgeCallback {
            override fun onBridgeResult(
                result: BridgeResult,
                bridgeCall: BridgeCall?,
                monitorBuilder: BDXBridgeSDKMonitor.MonitorModel.Builder?
            ) {
                send(JSONObject().put("__msg_type", "callback").put("__callback_id", call.callbackId)
                    .put("__params", result.toJSONObject()))
            }
        }, bridgeContext, null)
    }

    override fun createBridgeCall(msg: String): BridgeCall {
        val json = JSONObject(msg)
        return BridgeCall().apply {
            bridgeName = json.optString("func")
            callbackId = json.optString("__callback_id")
            nameSpace = json.optString("namespace", "DEFAULT")
            params = json.optJSONObject("params") ?: JSONObject()
            rawReq = msg
            platform = BridgeCall.PlatForm.Web
            url = pageUrl ?: webView.url
        }
    }

    override fun sendEvent(name: String, params: Any?) {
        send(JSONObject().put("__msg_type", "event").put("__event_id", name).put("__params", params))
    }

    private fun send(message: JSONObject) {
        webView.evaluateJavascript(
            "javascript:window.JSBridge && window.JSBridge._handleMessageFromApp($message)", null
        )
    }

    override fun onPageStart(url: String?) {
        pageUrl = url
    }

    override fun shouldOverrideUrlLoading(url: String?) = false

    override fun onLoadResource(url: String?) {}

    override fun onDestroy() {
        webView.removeJavascriptInterface("JS2NativeBridge")
    }
}
