/*
 * DAO for VideoPlayInfo keyed by media id. findByMediaIdAsync reads through findValid, which drops
 * expired records, and reports that no record was found by completing without a value. The
 * counting read also runs on the database scheduler, while updateAll and deleteByMediaId are left
 * to subclasses and run on the caller's thread.
 */
package com.talrabex.common.arch.db.dao

import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.thread.ThreadPools
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

abstract class PlayerInfoDao : BaseDao<VideoPlayInfo>() {

    /**
     * 获取未过期的数据，过期或不存在时返回 null
     */
    private fun findValid(mediaId: String): VideoPlayInfo? {
        // A stored record that has expired is treated the same as one that is missing.
        return findByMediaId(mediaId)?.takeUnless {
            it.isExpired()
        }
    }

    abstract fun findByMediaId(mediaId: String): VideoPlayInfo?

    fun findByMediaIdAsync(mediaId: String): Maybe<VideoPlayInfo> = Maybe.create(object : MaybeOnSubscribe<VideoPlayInfo> {
        override fun subscribe(emitter: MaybeEmitter<VideoPlayInfo>) {
            val info = findValid(mediaId)
            // A Maybe cannot emit null, so a missing or expired record is signalled through
            // onComplete.
            if (info == null) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(info)
            }
        }
    }).subscribeOn(ThreadPools.getDbScheduler())

    fun countByMediaIdAsync(mediaId: String): Observable<Int> = Observable.create(object : ObservableOnSubscribe<Int> {
        override fun subscribe(emitter: ObservableEmitter<Int>) {
            // Emits one count and then completes, even though the return type is an Observable.
            emitter.onNext(countByMediaId(mediaId))
            emitter.onComplete()
        }
    }).subscribeOn(ThreadPools.getDbScheduler())

    abstract fun countByMediaId(mediaId: String): Int

    abstract fun updateAll(items: List<@JvmWildcard VideoPlayInfo>): Int

    abstract fun deleteByMediaId(mediaId: String): Int
}
