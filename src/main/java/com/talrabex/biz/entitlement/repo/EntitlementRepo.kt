/*
 * Serves one user's subscription and entitlement data to callers as RxJava streams.
 * Download-entitlement and action-report calls go straight to the Retrofit API. Subscription info
 * is read through a composite of memory, disk and network sources, combined differently per
 * method. Every SubsInfo that reaches a subscriber first passes handleExpireTask, which hands its
 * expiry time to the job handler so a reminder is scheduled; the handler's auto refresh starts at
 * construction, and clear cancels its jobs.
 */
package com.talrabex.biz.entitlement.repo

import com.talrabex.biz.entitlement.EntitlementJobHandler
import com.talrabex.biz.entitlement.api.EntitlementApi
import com.talrabex.biz.entitlement.bean.GetMyDownloadEntitlementsResponse
import com.talrabex.biz.entitlement.bean.ReportActionResponse
import com.talrabex.biz.entitlement.bean.SubsInfo
import com.talrabex.biz.entitlement.convert.ioToUIThread
import com.talrabex.biz.entitlement.datasource.DiskDataSource
import com.talrabex.biz.entitlement.datasource.EntitlementRemoteDataSource
import com.talrabex.biz.entitlement.datasource.SubscriptionInfoDataSource
import com.talrabex.biz.entitlement.datasource.SubsInfoComposite
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.util.toMillis
import io.reactivex.Observable

class EntitlementRepo(private val userId: String) : BaseRepository(), EntitlementRepoContract, UserPlugin {

    /**
     * Although declared lazy, the init block creates it at construction, and it receives this
     * repo.
     */
    private val expireScheduler by lazy {
        EntitlementJobHandler(this)
    }

    private val api by lazy {
        RetrofitClient.createService(EntitlementApi::class.java)
    }

    private val kvStore by lazy {
        EntitlementStorage.get()
    }

    /**
     * Combines memory, disk and network reads for this repo's userId and is built on first use.
     */
    private val dataSource: SubsInfoComposite by lazy {
        userId.run {
            SubsInfoComposite(
                this,
                SubscriptionInfoDataSource(),
                DiskDataSource(),
                EntitlementRemoteDataSource()
            )
        }
    }

    init {
        expireScheduler.startAutoRefresh()
    }

    fun fetchDownloadEntitlements(param: EntitlementApi.TrackBriefsParam): Observable<GetMyDownloadEntitlementsResponse> {
        return api.getMyDownloadEntitlements(param).ioToUIThread()
    }

    fun reportAction(actionParam: EntitlementApi.ActionParam): Observable<ReportActionResponse> {
        return api.commerceAction(actionParam).ioToUIThread()
    }


    /**
     * 观察订阅数据
     */
    override fun observeSubsInfo(): Observable<SubsInfo> {
        val subsInfoFromDisk = dataSource.getSubsInfoFromDisk(true)
        // Merge emits disk and network values as each arrives, in no fixed order, so a subscriber
        // can get more than one value and each one reschedules the reminder.
        return Observable.merge(dataSource.getSubsInfoFromNetwork(), subsInfoFromDisk)
            .doOnNext(this::handleExpireTask)
    }

    /**
     * 观察所有数据源的订阅数据
     */
    fun observeAll(): Observable<SubsInfo> {
        val subsInfoFromMemory = dataSource.getSubsInfoFromMemory()
        val subsInfoFromDisk = dataSource.getSubsInfoFromDisk()
        val subsInfoFromNetwork = dataSource.getSubsInfoFromNetwork()
        // Concat subscribes one source at a time and firstElement keeps only the first value. If
        // memory emits, disk and network are never queried; if all three finish empty, nothing is
        // emitted and no reminder is scheduled.
        return Observable.concat(subsInfoFromMemory, subsInfoFromDisk, subsInfoFromNetwork)
            .firstElement()
            .toObservable()
            .doOnNext (this::handleExpireTask)
            .ioToUIThread()
    }

    /**
     * 获取订阅数据
     */
    fun getSubsInfo(): SubsInfo? {
        return dataSource.getCachedSubsInfo()
    }

    /**
     * 观察刷新订阅数据的结果
     */
    fun observeRefresh(): Observable<SubsInfo> {
        val subsInfoFromMemory = dataSource.getSubsInfoFromMemory(true)
        val subsInfoFromDisk = dataSource.getSubsInfoFromDisk(true)
        // Same first-value rule as observeAll, but without the network source.
        return Observable.concat(subsInfoFromMemory, subsInfoFromDisk)
            .firstElement()
            .toObservable()
            .doOnNext(::handleExpireTask)
            .ioToUIThread()
    }

    /**
     * 观察是否需要页面跳转
     */
    fun observeNeedJump(): Observable<Boolean> {
        return dataSource.getSubsInfoFromMemory()
            .map {
                val jumpToPage = it.jumpToPage
                // A null or empty page falls back to the stored value, which defaults to log_in
                // and gives true; only vip_center yields false.
                val jumpPage = if (jumpToPage.isNullOrEmpty()) {
                    kvStore.getString("subs_jump_to_page", "log_in")
                } else {
                    jumpToPage
                }
                return@map jumpPage != "vip_center"
            }
            .ioToUIThread()
    }

    /**
     * 处理过期任务
     */
    private fun handleExpireTask(subscribeInfoBean: SubsInfo) {
        expireScheduler.scheduleExpiryReminder(subscribeInfoBean.expireDate.toMillis())
    }

    /**
     * 清理任务！
     */
    fun clear() {
        expireScheduler.cancelAll()
    }
    /**
     * 订阅是否有效
     */
    fun isSubsValid() = dataSource.isVip()

    override fun refresh() {
        // Refresh only delegates to the composite and starts no fetch here.
        dataSource.expireVipStates()
    }
}
