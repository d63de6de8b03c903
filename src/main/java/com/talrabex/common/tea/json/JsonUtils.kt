/*
 * Acts as a process-wide JsonConverter that forwards both directions to whichever converter was
 * last passed to setJsonConverter. Each method first asks PatchProxy with the shared redirect
 * field. When the answer isSupported, that result is returned instead of running the body. With no
 * converter set, a_2.a is called with a message, then fromJson gives null and toJson gives an
 * empty string.
 */
package com.talrabex.common.tea.json

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 将JSON转换委托给注入的[JsonConverter]；未注入时上报，并返回空结果。
 */
object JsonUtils : JsonConverter {
    @JvmField
    var redirect: ChangeQuickRedirect? = null

    /**
     * Null until setJsonConverter runs; a later call replaces the earlier converter.
     */
    private var jsonConverter: JsonConverter? = null

    fun setJsonConverter(jsonUtil: JsonConverter) {
        if (PatchProxy.proxy(arrayOf(jsonUtil), this, redirect, false, 18932).isSupported) {
            return
        }
        this.jsonConverter = jsonUtil
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> fromJson(
        jsonString: String,
        classOfT: Class<T>
    ): T? {
        val proxy = PatchProxy.proxy(
            arrayOf(jsonString, classOfT),
            this,
            redirect,
            false,
            18931
        )
        return if (proxy.isSupported) {
            // T is erased, so this cast checks nothing here; a result of another type fails only
            // where the caller uses it.
            proxy.result as T?
        } else {
            if (jsonConverter === null) {
                com.bytedance.services.apm.api.a_2.a("mJsonUtil has not been implemented")
            }

            return jsonConverter?.fromJson(jsonString, classOfT)
        }
    }

    override fun toJson(src: Any): String {
        val proxy =
            PatchProxy.proxy(arrayOf(src), this, redirect, false, 18934)

        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            if (jsonConverter === null) {
                com.bytedance.services.apm.api.a_2.a("mJsonUtil has not been implemented")
            }

            return jsonConverter?.toJson(src) ?: ""
        }
    }
}
