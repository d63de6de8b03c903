// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): puts a value into JSON without throwing.
package com.android.ttcjpaysdk.base.ktextension

import org.json.JSONObject

fun JSONObject.safePut(key: String, value: Any?): JSONObject {
    try {
        put(key, value)
    } catch (ignored: Exception) {
        // A key is never null here; a bad number is left out.
    }
    return this
}

@JvmName("safePutTo")
fun safePut(json: JSONObject, key: String, value: Any?): JSONObject = json.safePut(key, value)
