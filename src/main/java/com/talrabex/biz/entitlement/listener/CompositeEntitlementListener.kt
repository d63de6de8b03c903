/*
 * A process-wide fan-out listener. It implements EntitlementListener itself, so a single
 * registration point can forward each state change to every listener added here, after a debug log
 * of the old and new status values. The backing CopyOnWriteArrayList lets listeners be added or
 * removed from any thread, including from inside a callback, without disturbing a dispatch already
 * in progress.
 */
package com.talrabex.biz.entitlement.listener

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.common.arch.db.entity.VipStatus
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import java.util.concurrent.CopyOnWriteArrayList

object CompositeEntitlementListener : EntitlementListener {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val listeners = CopyOnWriteArrayList<EntitlementListener>()

    override fun onEntitlementStatesChanged(
        oldStates: VipStatus,
        newStates: VipStatus,
        subsInfo: UserSubscription
    ) {
        if (PatchProxy.proxy(
                arrayOf(oldStates, newStates, subsInfo),
                this,
                changeQuickRedirect,
                false,
                1626
            ).isSupported
        ) {
            return
        }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(
                LazyLogger.formatTag(TAG),
                "onEntitlementStatesChange: oldStates=${oldStates.value}, newStates=${newStates.value}, subsInfo.isVip=${subsInfo.isVip}"
            )
        }
        // Iteration runs over a snapshot, so a listener added or removed during dispatch does not
        // affect this round. An exception from one listener stops the rest.
        listeners.forEach {
            it.onEntitlementStatesChanged(oldStates, newStates, subsInfo)
        }
    }

    fun addListener(listener: EntitlementListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 1627).isSupported) {
            return
        }
        // A listener already present is not added twice, so it is never called twice per change.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: EntitlementListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 1628).isSupported) {
            return
        }
        // Removing a listener that is absent has no effect.
        listeners.remove(listener)
    }

    private const val TAG = "CompositeOnEntitlement"
}
