/*
 * Adds upload task queries to BaseDao: subclasses implement a count by status and Maybe-returning
 * lookups, and the public async methods move that work onto the database scheduler.
 */
package com.talrabex.common.arch.db.dao

import com.talrabex.common.arch.db.entity.UploadTask
import com.talrabex.common.arch.thread.ThreadPools
import com.talrabex.common.arch.upload.MediaStatus
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.Callable

abstract class MediaTaskDao : BaseDao<UploadTask>() {

    /**
     * countByStatus is synchronous, so it is wrapped in a Single that runs it at subscription
     * time.
     */
    fun countByStatusAsync(status: MediaStatus) =
        Single.fromCallable(object : Callable<Int> {
            override fun call(): Int = countByStatus(status)
        }).subscribeOn(ThreadPools.getDbScheduler())

    /**
     * The query already returns a Maybe, so it only needs subscribeOn to run on the database
     * scheduler.
     */
    fun findByIdAsync(id: Long) = _queryItemById(id).subscribeOn(ThreadPools.getDbScheduler())

    fun findPendingAsync() = _queryPendingItems().subscribeOn(ThreadPools.getDbScheduler())

    abstract fun _queryItemById(id: Long): Maybe<UploadTask>

    abstract fun _queryPendingItems(): Maybe<List<UploadTask>>

    abstract fun countByStatus(status: MediaStatus): Int

}
