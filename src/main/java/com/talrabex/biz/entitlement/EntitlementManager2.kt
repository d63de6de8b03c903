/*
 * Declares the entitlement manager contract. It offers synchronous reads of the current
 * subscription and VIP flag, RxJava streams for state, refresh progress and changes, quota lookups
 * for downloadable tracks, and registration of listeners and ready callbacks.
 * EntitlementServices.getEntitlementManager returns an implementation of this type.
 */
package com.talrabex.biz.entitlement

import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.entitlement.entity.ReportQuota
import com.talrabex.biz.entitlement.entity.ReportQuotaResult
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.common.arch.track.DownloadableTrack
import io.reactivex.Observable

/**
 * Vip Manager 基础功能
 */
interface EntitlementManager2 {

    /**
     * Null until a subscription is known.
     */
    fun getCurrentSubscription(): UserSubscription?

    fun observeEntitlementState(): Observable<UserSubscription>

    /**
     * 刷新订阅信息
     */
    fun refresh()

    fun observeRefreshing(): Observable<Boolean>

    /**
     * 当前是否是VIP
     */
    fun isVip(): Boolean

    /**
     * 订阅信息发生变化时推流
     */
    fun observeSubscriptionChanges(): Observable<UserSubscription>

    fun observeIsVip(): Observable<Boolean>

    /**
     * Takes many tracks and emits a ReportQuota, while fetchSubscription takes one track and emits
     * a ReportQuotaResult.
     */
    fun fetchEntitlements(track: List<DownloadableTrack>): Observable<ReportQuota>

    /**
     * 鉴权
     */
    fun fetchSubscription(track: DownloadableTrack): Observable<ReportQuotaResult>

    fun addListener(l: EntitlementListener)

    fun addOnReadyCallback(block: () -> Unit)

    fun removeListener(l: EntitlementListener)

}
