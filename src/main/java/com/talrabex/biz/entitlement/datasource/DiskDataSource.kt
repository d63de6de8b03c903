/*
 * Wraps the per-user subscription DAO so that callers read SubsInfo streams and get Rx handles for
 * writes, without touching entities or the database directly.
 */
package com.talrabex.biz.entitlement.datasource

import com.talrabex.biz.entitlement.bean.SubsInfo
import com.talrabex.biz.entitlement.convert.toSubsInfo
import com.talrabex.biz.entitlement.db.EntitlementDatabase
import com.talrabex.biz.entitlement.db.UserSubscriptionDao
import com.talrabex.biz.entitlement.db.UserSubscriptionEntity
import com.talrabex.common.account.AccountManager
import com.talrabex.common.util.AppContext
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * 涉及到磁盘读写的方法，相关的读写操作全部在内部实现完成，对外提供直观的Vip数据
 */
internal class DiskDataSource {

    /**
     * The database is built on the first DAO access. It stays tied to the user id that
     * AccountManager held at that moment for the rest of this instance's life.
     */
    private val subscriptionDaoLazy = lazy {
        EntitlementDatabase.Builder(AppContext.application, AccountManager.instance.userId).build().getUserSubscriptionDao()
    }

    fun getSubsInfo(): Observable<SubsInfo> {
        // Each entity the DAO emits is converted with toSubsInfo before it reaches the caller.
        return subscriptionDao().observeSubscription().map {
            it.toSubsInfo()
        }
    }

    fun saveSubscription(userSubscriptionTable: UserSubscriptionEntity): Observable<Long> {
        return subscriptionDao().insertAsync(userSubscriptionTable).toObservable()
    }

    fun updateIsVip(isVip: Boolean): Completable {
        return subscriptionDao().updateInGracePeriod(isVip)
    }

    private fun subscriptionDao(): UserSubscriptionDao {
        return subscriptionDaoLazy.value
    }
}
