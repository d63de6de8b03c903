/*
 * Room DAO for the subscription table. On top of BaseDao's inherited operations, it streams the
 * first row and updates the grace-period flag.
 */
package com.talrabex.biz.entitlement.db

import androidx.room.Dao
import androidx.room.Query
import com.talrabex.common.arch.db.dao.BaseDao
import io.reactivex.Completable
import io.reactivex.Observable

@Dao
abstract class UserSubscriptionDao : BaseDao<UserSubscriptionEntity>() {
    @Query("SELECT * FROM user_subscription_info LIMIT 1")
    abstract fun observeSubscription(): Observable<UserSubscriptionEntity?>

    /**
     * There is no WHERE clause, so this sets the flag on every row in the table.
     */
    @Query("UPDATE user_subscription_info SET inGracePeriod = :inGracePeriod")
    abstract fun updateInGracePeriod(inGracePeriod: Boolean): Completable
}
