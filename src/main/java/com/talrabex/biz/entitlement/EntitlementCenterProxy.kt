/*
 * Holds one process-wide IEntitlementCenter2 that hands every interface call to an implementation
 * injected with setEntitlementCenterImpl. Until one is set, or after refresh clears it, the
 * Observable methods emit an error and isVip logs and returns false. getCurrentSubscription
 * returns null in that case, and listener and callback registrations are dropped. Callers reach
 * the single instance through getInstance, which builds it lazily under a lock.
 */
package com.talrabex.biz.entitlement

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.entitlement.entity.ReportQuota
import com.talrabex.biz.entitlement.entity.ReportQuotaResult
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable

/**
 * Singleton that forwards every call to the injected entitlement center implementation.
 */
class EntitlementCenterProxy private constructor() : IEntitlementCenter2 {

    /**
     * Null until setEntitlementCenterImpl runs, and null again after refresh. The delegating paths
     * use safe calls rather than failing on null.
     */
    private var entitlementCenterImpl: IEntitlementCenter2? = null

    /**
     * Replaces any earlier implementation without calling refresh on it. EntitlementInitTask calls
     * refresh first only on logout.
     */
    fun setEntitlementCenterImpl(entitlementCenterImpl: IEntitlementCenter2) {
        if(PatchProxy.proxy(arrayOf(entitlementCenterImpl), this, quickRedirect, false, 1479).isSupported) {
            return
        }
        this.entitlementCenterImpl = entitlementCenterImpl
    }

    override fun observeEntitlementState(): Observable<UserSubscription> {
        // Shared pattern: a supported PatchProxy result is cast to the return type and returned.
        // Otherwise the call goes to the implementation, and a missing implementation yields
        // Observable.error, so subscribers see the failure in onError rather than a thrown
        // exception.
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1468)
        return if(proxyResult.isSupported) {
            proxyResult.result as Observable<UserSubscription>
        } else entitlementCenterImpl?.observeEntitlementState() ?: Observable.error(
                Throwable("EntitlementCenterImpl is not inject while using EntitlementCenter!!!"))
    }

    override fun observeIsVip(): Observable<Boolean> {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1477)
        return if(proxyResult.isSupported) {
            proxyResult.result as Observable<Boolean>
        } else entitlementCenterImpl?.observeIsVip() ?: Observable.error(
                Throwable("EntitlementCenterImpl is not inject while using EntitlementCenter!!!"))
    }

    override fun isVip(): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1469)
        if(proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // A missing implementation is only logged at ERROR level, initializing LazyLogger first if
        // needed, and false is returned. A caller therefore cannot tell "not injected" from "not
        // VIP".
        if (entitlementCenterImpl == null) {
            val tag = LazyLogger.formatTag("EntitlementCenter")
            if (LazyLogger.currentLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.formatTag(tag), "EntitlementCenterImpl is not inject while using EntitlementCenter!!!")
            }
        }
        return entitlementCenterImpl?.isVip() ?: false
    }

    override fun observeSubscriptionChanges(): Observable<UserSubscription> {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1470)
        return if(proxyResult.isSupported) {
            proxyResult.result as Observable<UserSubscription>
        } else entitlementCenterImpl?.observeSubscriptionChanges() ?: Observable.error(
                Throwable("EntitlementCenterImpl is not inject while using EntitlementCenter!!!"))
    }

    /**
     * There is no error path here: null comes back both when no implementation is set and when it
     * has no subscription.
     */
    override fun getCurrentSubscription(): UserSubscription? {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1471)
        return if(proxyResult.isSupported) {
            proxyResult.result as UserSubscription?
        } else entitlementCenterImpl?.getCurrentSubscription()
    }

    override fun observeRefreshing(): Observable<Boolean> {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1467)
        return if(proxyResult.isSupported) {
            proxyResult.result as Observable<Boolean>
        } else entitlementCenterImpl?.observeRefreshing() ?: Observable.error(
                Throwable("EntitlementCenterImpl is not inject while using EntitlementCenter!!!"))
    }

    override fun fetchEntitlements(trackDownloadableList: List<DownloadableTrack>): Observable<ReportQuota> {
        val proxyResult = PatchProxy.proxy(arrayOf(trackDownloadableList), this, quickRedirect, false, 1475)
        return if(proxyResult.isSupported) {
            proxyResult.result as Observable<ReportQuota>
        } else entitlementCenterImpl?.fetchEntitlements(trackDownloadableList) ?: Observable.error(
                Throwable("EntitlementCenterImpl is not inject while using EntitlementCenter!!!"))
    }

    override fun fetchSubscription(trackDownloadable: DownloadableTrack): Observable<ReportQuotaResult> {
        val proxyResult = PatchProxy.proxy(arrayOf(trackDownloadable), this, quickRedirect, false, 1476)
        return if(proxyResult.isSupported) {
            proxyResult.result as Observable<ReportQuotaResult>
        } else entitlementCenterImpl?.fetchSubscription(trackDownloadable) ?: Observable.error(
                Throwable("EntitlementCenterImpl is not inject while using EntitlementCenter!!!"))
    }

    /**
     * Releases the current implementation and clears it.
     */
    override fun refresh() {
        if(PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1481).isSupported) {
            return
        }
        // The old implementation's refresh runs before the reference is dropped. Afterwards every
        // call takes the fallback paths until setEntitlementCenterImpl is called again.
        entitlementCenterImpl?.refresh()
        entitlementCenterImpl = null
    }

    override fun addListener(listener: EntitlementListener) {
        if(PatchProxy.proxy(arrayOf(listener), this, quickRedirect, false, 1480).isSupported) {
            return
        }
        // Registrations are passed only to the current implementation and not kept here. A
        // listener added while none is set is dropped, and one added before a replacement does not
        // carry over to the new implementation.
        entitlementCenterImpl?.addListener(listener)
    }

    override fun removeListener(listener: EntitlementListener) {
        if(PatchProxy.proxy(arrayOf(listener), this, quickRedirect, false, 1472).isSupported) {
            return
        }
        entitlementCenterImpl?.removeListener(listener)
    }

    override fun addOnReadyCallback(action: () -> Unit) {
        if(PatchProxy.proxy(arrayOf(action), this, quickRedirect, false, 1473).isSupported) {
            return
        }
        // As with addListener, the callback is lost if no implementation is set.
        entitlementCenterImpl?.addOnReadyCallback(action)
    }

    companion object {
        /**
         * The SYNCHRONIZED lazy builds only one EntitlementCenterProxy even if several threads
         * call getInstance first at the same time. A supported patch can supply the instance
         * instead.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1464)
            if(proxyResult.isSupported) {
                proxyResult.result as EntitlementCenterProxy
            } else EntitlementCenterProxy()
        }

        fun getInstance() : EntitlementCenterProxy {
            val proxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 1465)
            if(proxyResult.isSupported) {
                return proxyResult.result as EntitlementCenterProxy
            }
            return instanceLazy.value
        }

        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
