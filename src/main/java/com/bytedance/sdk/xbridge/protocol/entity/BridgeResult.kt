/*
 * Wraps a bridge method's raw result payload and turns it into a JSONObject when asked.
 * toJsonResult builds the standard code/msg/data envelope, and toString serializes through
 * toJSONObject.
 */
package com.bytedance.sdk.xbridge.protocol.entity

import com.lynx.react.bridge.ReadableMap
import org.json.JSONObject

class BridgeResult(val parcel: Any) {

    companion object {
        /**
         * 根据约定，将数据转成 JSONObject
         *
         * @param code 状态码
         * @param msg 提示信息
         * @param data json结构的数据
         * @return 真实的数据
         */
        fun toJsonResult(code: Int, msg: String = "", data: JSONObject? = null): BridgeResult {
            val jb = JSONObject()
            jb.put("code", code)
            jb.put("msg", msg)
            // With org.json, putting a null value removes the key, so when data is null the
            // envelope has no "data" field at all.
            jb.put("data", data)
            return BridgeResult(jb)
        }
    }

    override fun toString(): String {
        return toJSONObject().toString()
    }

    /**
     * 把结果打包成JSONObject
     */
    fun toJSONObject(): JSONObject {
        // A JSONObject parcel is returned as the same instance, so changes to it change this
        // result. Maps become a fresh copy.
        return when (parcel) {
            is JSONObject -> parcel
            is Map<*, *> -> {
                val hashMap = parcel
                val jsonObj = JSONObject()
                for ((key, value) in hashMap) {
                    // Keys that are not strings are dropped silently; for example, a map of {1 ->
                    // "a", "k" -> "b"} yields {"k":"b"}.
                    if (key is String) {
                        jsonObj.put(key, value)
                    }
                }
                jsonObj
            }
            is ReadableMap -> {
                val hashMap = parcel.toHashMap()
                val jsonObj = JSONObject()
                // A null hash map from the ReadableMap gives an empty object instead of failing.
                if (hashMap != null) {
                    for ((key, value) in hashMap) {
                        if (key is String) {
                            jsonObj.put(key, value)
                        }
                    }
                }
                jsonObj
            }
            else -> JSONObject()
        }
    }
}
