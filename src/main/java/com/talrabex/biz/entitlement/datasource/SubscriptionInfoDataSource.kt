/*
 * Holds the last SubsInfo in memory only. observeSubsInfo reads the field when subscribed, not
 * when built, and emits it once if it is set. It then completes, emitting nothing before
 * setSubsInfo is called.
 */
package com.talrabex.biz.entitlement.datasource

import com.talrabex.biz.entitlement.bean.SubsInfo
import io.reactivex.Observable

/**
 * 仅作为内存缓存
 */
class SubscriptionInfoDataSource {

    private var subsInfo: SubsInfo? = null
    fun getSubsInfo(): SubsInfo? {
        return this.subsInfo
    }

    fun observeSubsInfo(): Observable<SubsInfo> {
        return Observable.create { emitter ->
            getSubsInfo()?.apply { emitter.onNext(this) }
            emitter.onComplete()
        }
    }

    fun setSubsInfo(subsInfo: SubsInfo) {
        this.subsInfo = subsInfo
    }
}
