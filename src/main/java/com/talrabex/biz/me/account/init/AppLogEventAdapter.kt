/*
 * Adapts a Kotlin lambda to c_2, handing each event name and its params to that lambda.
 */
package com.talrabex.biz.me.account.init

import com.bytedance.bdturing.c_2
import org.json.JSONObject

class AppLogEventAdapter(private val callback: (String, JSONObject?) -> Unit) : c_2 {

    override fun a(eventName: String, params: JSONObject?) {
        callback?.invoke(eventName, params)
    }
}
