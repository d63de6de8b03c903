// Stand-in for the bridge SDK's JSON <-> Lynx map conversion (not served).
package com.bytedance.sdk.xbridge.protocol.utils

import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.react.bridge.JavaOnlyMap
import org.json.JSONArray
import org.json.JSONObject

object BridgeConverter {
    fun convertJSONObject2JavaOnlyMap(json: JSONObject): JavaOnlyMap {
        val map = JavaOnlyMap()
        json.keys().forEach { key -> map[key] = fromJson(json.opt(key)) }
        return map
    }

    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> convertJSONObject2JavaOnlyMap(value)
        is JSONArray -> JavaOnlyArray().apply { for (i in 0 until value.length()) add(fromJson(value.opt(i))) }
        JSONObject.NULL -> null
        else -> value
    }

    fun revertJavaOnlyMap2JSONObject(map: JavaOnlyMap): JSONObject = JSONObject(map as Map<*, *>)
}
