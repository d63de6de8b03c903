// Stand-in for the bridge SDK's default call handler (not served): finds the method in the view's
// bridge pool, hands it the call context and runs it through a platform processor (web: JSON,
// Lynx: maps). An unknown method answers code -2.
package com.bytedance.sdk.xbridge.registry.core_api

import com.bytedance.sdk.xbridge.protocol.BridgeContext
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeHandler
import com.bytedance.sdk.xbridge.protocol.interfaces.IBridgeMethodCallback
import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.registry.core.XBridge
import com.bytedance.sdk.xbridge.registry.core.XBridgePlatformType
import com.bytedance.sdk.xbridge.registry.core.api.IPlatformDataProcessor
import com.bytedance.sdk.xbridge.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod
import com.lynx.react.bridge.JavaOnlyMap
import com.lynx.react.bridge.ReadableMap
import org.json.JSONArray
import org.json.JSONObject

class RealCall : IBridgeHandler {
    override fun handle(
        context: BridgeContext,
        bridgeName: String,
        nameSpace: String,
        rawReq: String?,
        params: Any?,
        callback: IBridgeMethodCallback
    ) {
        val view = context.view
        val lynx = context.lynxView != null
        val platform = if (lynx) XBridgePlatformType.LYNX else XBridgePlatformType.WEB
        val method = view?.let { BDXBridgeManager.getBDXBridge(it) }?.localBridgePool?.getBridge(bridgeName, platform)
        if (method == null) {
            callback.onBridgeResult(JSONObject().put("code", -2).put("msg", "$bridgeName not found"))
            return
        }
        (method as? XCoreIDLBridgeMethod<*, *>)?.setBridgeContext(view.let { XBridge.getContext(it) })
        if (lynx) {
            LynxProcessor(method, params as? ReadableMap ?: JavaOnlyMap()).handle(callback)
        } else {
            WebProcessor(method, params as? JSONObject ?: JSONObject()).handle(callback)
        }
    }

    private class WebProcessor(bridge: IDLXBridgeMethod, data: JSONObject) : BaseProcessor<JSONObject>(bridge, data) {
        override fun getProcessor() = object : IPlatformDataProcessor<JSONObject> {
            override fun transformPlatformDataToMap(data: JSONObject, clazz: Class<*>) = toMap(data)
            override fun transformMapToPlatformData(data: Map<String, Any?>, clazz: Class<*>) = toJson(data) as JSONObject
        }

        override fun getPlatformType() = XBridgePlatformType.WEB

        override fun onError(code: Int, message: String): JSONObject = JSONObject().put("code", code).put("msg", message)

        private fun toMap(json: JSONObject): Map<String, Any?> =
            json.keys().asSequence().associateWith { fromJson(json.opt(it)) }

        private fun fromJson(value: Any?): Any? = when (value) {
            is JSONObject -> toMap(value)
            is JSONArray -> (0 until value.length()).map { fromJson(value.opt(it)) }
            JSONObject.NULL -> null
            else -> value
        }

        private fun toJson(value: Any?): Any? = when (value) {
            is Map<*, *> -> JSONObject().also { json -> value.forEach { (k, v) -> json.put(k.toString(), toJson(v)) } }
            is List<*> -> JSONArray(value.map { toJson(it) })
            else -> value
        }
    }

    private class LynxProcessor(bridge: IDLXBridgeMethod, data: ReadableMap) : BaseProcessor<ReadableMap>(bridge, data) {
        override fun getProcessor() = object : IPlatformDataProcessor<ReadableMap> {
            override fun transformPlatformDataToMap(data: ReadableMap, clazz: Class<*>) = data.toHashMap()
            override fun transformMapToPlatformData(data: Map<String, Any?>, clazz: Class<*>) = JavaOnlyMap.from(data)
        }

        override fun getPlatformType() = XBridgePlatformType.LYNX

        override fun onError(code: Int, message: String): ReadableMap = JavaOnlyMap.from(mapOf("code" to code, "msg" to message))
    }
}

