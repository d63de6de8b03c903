/*
 * Adds JSON helpers: Gson serialization through JsonUtil, and key-by-key merging of JSONObjects.
 */
package com.talrabex.common.arch.util

import org.json.JSONObject

fun Any.toJson() = JsonUtil.toJson2(this)

fun JSONObject.putAll(other: JSONObject?) {
    other?.run {
        keys().forEach {
            this@putAll.put(it, other.opt(it))
        }
    }
}
