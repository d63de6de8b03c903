/*
 * Reports an analytics event when a bound view becomes visible. trackImpression registers the view
 * with a lazily built impression manager, and the visibility listener calls the companion's
 * reportImpression on a visible change. That calls reportEvent, which builds a fresh event with
 * createEvent and logs it through the context's logger. Subclasses supply only createEvent, which
 * takes no context, so any per-item data must come from the subclass itself.
 */
package com.talrabex.common.tea.impression

import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.article.common.impression.OnVisibilityChangedListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.tea.event.BaseEvent

/**
 * 曝光时上报 [createEvent] 创建的事件
 */
abstract class EventImpressionTracker<T : EventContext>(private val mEventContextClass: Class<T>) :
    EventImpressionListener<T> {
    private val impressionCallback = DefaultImpressionCallback()
    /**
     * The manager is created with capacity 64 on first use, not at construction, and is then
     * reused for every view this tracker binds.
     */
    private val impressionManagerDelegate = lazy { BoundedImpressionManager(64) }
    private val impressionManager: BoundedImpressionManager
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18924)
            return (if (result.isSupported) result.result else impressionManagerDelegate.value) as BoundedImpressionManager
        }

    override fun trackImpression(eventContext: T, impressionView: ImpressionView) {
        if (PatchProxy.proxy(arrayOf(eventContext, impressionView), this, changeQuickRedirect, false, 18922).isSupported) {
            return
        }
        // Each call binds with the same callback group but a new ImpressionConfig carrying this
        // call's context, so the listener reports with the context given here.
        impressionManager.bindImpression(impressionCallback,
            ImpressionConfig(eventContext),
            impressionView,
            object : OnVisibilityChangedListener {
                override fun onVisibilityChanged(visible: Boolean) {
                    // reportImpression runs only when the view becomes visible.
                    if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 18918).isSupported) {
                        return
                    }
                    // A change to invisible does nothing, and every call with visible true builds
                    // and logs a new event.
                    if (visible) {
                        reportImpression(this@EventImpressionTracker, eventContext)
                    }
                }
            },
            true)
    }

    private fun reportEvent(context: T) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 18925).isSupported) {
            return
        }
        val event = createEvent()
        context.getLogger().logEvent(event)
    }

    abstract fun createEvent(): BaseEvent

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null


        /**
         * Lives in the companion yet can call the private reportEvent, because companion members
         * share the class's private access.
         */
        private fun <T : EventContext> reportImpression(
            impression: EventImpressionTracker<T>,
            context: T,
        ) {
            if (PatchProxy.proxy(arrayOf(impression, context), null, changeQuickRedirect, true, 18923).isSupported) {
                return
            }
            impression.reportEvent(context)
        }
    }
}
