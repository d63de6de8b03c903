/*
 * Combines the memory, disk and network subscription sources for one user behind Rx streams.
 * Network results go to disk and memory and restart the one-hour freshness window. Disk results
 * refresh memory, and memory reads pass straight through. Each path that replaces the memory value
 * first snapshots the old one and then calls notifyVipStateChanged. Memory and disk reads come
 * back empty while the cache is stale unless ignoreExpiry is set, so a network fetch must succeed
 * before they yield data.
 */
package com.talrabex.biz.entitlement.datasource

import com.talrabex.biz.entitlement.bean.SubsInfo
import com.talrabex.biz.entitlement.convert.toUserSubscription
import com.talrabex.biz.entitlement.convert.toUserSubscriptionTable
import com.talrabex.biz.entitlement.convert.toVipStatus
import com.talrabex.biz.entitlement.listener.CompositeEntitlementListener
import com.talrabex.common.arch.config.TestUserTierModeConfig
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * 聚合各数据源的起点
 */
internal class SubsInfoComposite(
    private val mUserId: String,
    private val mMemoryDataSource: SubscriptionInfoDataSource,
    private val mDiskDataSource: DiskDataSource,
    private val mNetworkDataSource: EntitlementRemoteDataSource
) {

    /**
     * This stays zero until the first network emission, so isSubsInfoExpired reports true until
     * then.
     */
    private var lastFetchTimeMillis: Long = 0L

    // Cached data counts as expired one hour after the last network fetch
    private fun isSubsInfoExpired(): Boolean {
        // Example: a fetch at t and a check at t plus 3,600,001 ms gives a difference above
        // 3,600,000, so the data is expired. A difference of exactly 3,600,000 still counts as
        // fresh.
        if (System.currentTimeMillis() - lastFetchTimeMillis > 60 * 60 * 1000) {
            return true
        }
        return false
    }

    /**
     * This is the synchronous counterpart of getSubsInfoFromMemory and returns null when the data
     * is stale or when memory holds nothing.
     */
    fun getCachedSubsInfo(): SubsInfo? {
        return if (isSubsInfoExpired()) {
            null
        } else {
            mMemoryDataSource.getSubsInfo()
        }
    }

    fun getSubsInfoFromMemory(ignoreExpiry: Boolean = false): Observable<SubsInfo> {
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "getSubsInfoFromMemory: isSubsInfoExpired=${isSubsInfoExpired()}")
        }
        // When the data is expired and not overridden, the returned stream completes at once
        // without items, so subscribers see an empty result rather than an error.
        return if (ignoreExpiry || !isSubsInfoExpired()) {
            mMemoryDataSource.observeSubsInfo()
                .switchIfEmpty(ObservableSource<SubsInfo> { it.onComplete() })

        } else {
            Observable.create<SubsInfo> { it.onComplete() }
        }
    }

    fun getSubsInfoFromDisk(ignoreExpiry: Boolean = false): Observable<SubsInfo> {
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "getSubsInfoFromDisk: isSubsInfoExpired=${isSubsInfoExpired()}")
        }
        return if (ignoreExpiry || !isSubsInfoExpired()) {
            // Disk emissions refresh memory but leave lastFetchTimeMillis unchanged, so only a
            // network fetch extends freshness.
            mDiskDataSource.getSubsInfo()
                .doOnNext { newSubsInfo ->
                    val oldSubsInfo = mMemoryDataSource.getSubsInfo()?.copy()
                    mMemoryDataSource.setSubsInfo(newSubsInfo)
                    notifyVipStateChanged(oldSubsInfo, newSubsInfo)
                }
                .switchIfEmpty(ObservableSource<SubsInfo> { it.onComplete() })

        } else {
            Observable.create<SubsInfo> { it.onComplete() }
        }
    }

    fun getSubsInfoFromNetwork(): Observable<SubsInfo> {
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag(TAG), "getSubsInfoFromNetwork")
        }
        return mNetworkDataSource.fetchSubscriptionInfo(mUserId)
            .doOnNext { newSubsInfo ->
                val oldSubsInfo = mMemoryDataSource.getSubsInfo()?.copy()
                // The disk write runs in its own subscription and is not awaited. Memory is
                // updated and listeners are notified right afterwards, whatever the outcome of the
                // write.
                mDiskDataSource.saveSubscription(newSubsInfo.toUserSubscriptionTable(mUserId))
                    .subscribe({
                                   if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                                       if (!LazyLogger.isInitialized()) {
                                           LazyLogger.initialize()
                                       }
                                       ALog.i(LazyLogger.buildTag(TAG), "SubsInfoComposite save db success")
                                   }
                               }, {
                                   com.bytedance.services.apm.api.a_2.a(it, "SubsInfoComposite save db error")
                               })
                mMemoryDataSource.setSubsInfo(newSubsInfo)
                notifyVipStateChanged(oldSubsInfo, newSubsInfo)
                // This is set on every network emission, which restarts the one-hour window.
                lastFetchTimeMillis = System.currentTimeMillis()
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.buildTag(TAG), "getSubsInfoFromNetwork: subsInfo: $newSubsInfo")
                }
            }
            .switchIfEmpty(ObservableSource<SubsInfo> { it.onComplete() })
    }

    fun isVip(): Boolean {
        // A non-empty test tier mode overrides real data: "vip_user" yields true, any other value
        // yields false, and memory is not consulted.
        if (TestUserTierModeConfig.instance.getTierTestMode() != "") {
            return when (TestUserTierModeConfig.instance.getTierTestMode()) {
                "vip_user" -> true
                "free_user" -> false
                else -> false
            }
        }
        // Missing memory data counts as not VIP.
        return mMemoryDataSource.getSubsInfo()?.isVip ?: false
    }

    fun expireVipStates() {
        if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.i(LazyLogger.buildTag(TAG), "Vip states expired, refresh memory and disk cache, notify by listeners")
        }
        // With an empty user id, nothing is changed or notified.
        if (mUserId.isEmpty()) {
            return
        }
        val oldSubsInfo = mMemoryDataSource.getSubsInfo()
        // This acts only when memory holds data. Memory and listeners are updated immediately,
        // while the disk update runs on the io scheduler and a failure there is only logged.
        oldSubsInfo?.let {
            val expired = it.copy()
            expired.isVip = false
            mDiskDataSource.updateIsVip(expired.isVip)
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = { throwable ->
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.initialize()
                            }
                            ALog.e(
                                LazyLogger.buildTag(TAG),
                                "Failed to set expired states to db",
                                throwable
                            )
                        }
                    }
                )
            mMemoryDataSource.setSubsInfo(expired)

            notifyVipStateChanged(oldSubsInfo, expired)
        }
    }

    private fun notifyVipStateChanged(oldSubsInfo: SubsInfo?, newSubsInfo: SubsInfo?) {
        // Listeners fire only when the status derived from the new value differs from the old one.
        // toVipStatus is also applied to a null old value, so a first load takes part in the
        // comparison.
        if (newSubsInfo != null && oldSubsInfo.toVipStatus() != newSubsInfo.toVipStatus()) {
            CompositeEntitlementListener.onEntitlementStatesChanged(
                oldSubsInfo.toVipStatus(),
                newSubsInfo.toVipStatus(),
                newSubsInfo.toUserSubscription()
            )

        }
    }

    companion object {
        private const val TAG = "SubsInfoComposite"
    }
}
