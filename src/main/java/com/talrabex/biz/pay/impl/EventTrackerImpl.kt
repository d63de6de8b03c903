/*
 * Turns payment actions into PayEvent objects and hands them to the logger of a lazily created
 * EventContext. Each member first asks PatchProxy, and a supported result replaces that member's
 * normal body.
 */
package com.talrabex.biz.pay.impl

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.pay.api.PayEventTracker
import com.talrabex.biz.pay.api.R
import com.talrabex.biz.pay.event.PayEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.service.base.impl.BaseService
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.EventLogger
import com.talrabex.common.tea.logger.getLogger

class EventTrackerImpl() : BaseService(), PayEventTracker {

    /**
     * Prefixes the base tag, so a base tag of "Svc" yields "tag_pay.Svc".
     */
    override val tag: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6901)
            return if (result.isSupported)
                result.result as String
            else
                "tag_pay." + super.tag
        }

    /**
     * Created on first access and then reused, so every event tracked by this instance shares one
     * context built with createEmpty.
     */
    private val contextLazy: Lazy<EventContext> =
        lazy {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6898)
            if (result.isSupported)
                result.result as EventContext
            else
                EventContext.CREATOR.createEmpty()
        }

    private val eventContext: EventContext
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 6900)
            return if (result.isSupported)
                result.result as EventContext
            else
                contextLazy.value
        }

    /**
     * A network-error action shows a toast and is still logged like any other action. The params
     * are copied into the event's extras and the event is printed. It is sent only if the context
     * yields a logger; with no logger, the event is dropped without any error.
     */
    override fun trackEvent(action: String, params: Map<String, Any>) {
        if (PatchProxy.proxy(arrayOf<Any>(action, params), this, quickRedirect, false, 6899).isSupported) {
            return
        }

        if ("wallet_rd_network_error" == action) {
            ToastHelper.showToast(R.string.arch_error_network_error)
        }

        val event = PayEvent(action)
        val extras = event.extras
        extras.putAll(params)
        printLog("onEvent -> action: $action, event: ${event.toJsonObject()}")
        val eventLogger: EventLogger? = eventContext.getLogger()
        if (null != eventLogger) event?.let { eventLogger.log(it) }
    }

    companion object {

        /**
         * Lives in the companion, so it is shared by all instances.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
