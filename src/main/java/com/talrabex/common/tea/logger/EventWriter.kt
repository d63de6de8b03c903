/*
 * Writes an already built JSON payload under an event name on the caller's thread, without
 * BaseTeaLogger's posting or field filling. A write exception is caught and handed to a_2.a with
 * "event_write_failed", and the event is logged at debug level either way.
 */
package com.talrabex.common.tea.logger

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.logger.LazyLogger
import org.json.JSONObject

class EventWriter {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    fun write(eventName: String, param: JSONObject) {
        if (PatchProxy.proxy(arrayOf(eventName, param), this, redirect, false, 18947).isSupported) return
        try {
            com.bytedance.applog.a_2.a(eventName, param)
        } catch (e: Exception) {
            com.bytedance.services.apm.api.a_2.a(e, "event_write_failed")
        }

        LazyLogger.d("TeaEvent") {
            "[event: $eventName, data: $param]"
        }
    }
}
