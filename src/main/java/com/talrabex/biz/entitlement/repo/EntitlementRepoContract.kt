package com.talrabex.biz.entitlement.repo

import com.talrabex.biz.entitlement.bean.SubsInfo
import io.reactivex.Observable

/**
 * 订阅数据仓库
 */
interface EntitlementRepoContract{

    /**
     * 观察订阅数据
     */
    fun observeSubsInfo(): Observable<SubsInfo>

    /**
     * 刷新订阅数据
     */
    fun refresh():Unit
}
