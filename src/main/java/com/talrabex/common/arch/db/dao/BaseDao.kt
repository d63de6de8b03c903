/*
 * Generic DAO base for Grouped entities: subclasses supply synchronous insert, update, delete and
 * bulk delete, and this class wraps them in RxJava Singles subscribed on the ThreadPools database
 * scheduler. Each Single defers its work until subscription, so nothing reaches the database until
 * a caller subscribes, and subscribing twice runs the operation twice. upsertAsync combines update
 * and insert into one call.
 */
package com.talrabex.common.arch.db.dao

import com.talrabex.common.arch.db.entity.Grouped
import com.talrabex.common.arch.thread.ThreadPools
import io.reactivex.Single
import java.util.concurrent.Callable

abstract class BaseDao<T: Grouped> {

    private val tableName = javaClass.simpleName


    abstract fun insert(item: T) : Long


    abstract fun update(item: T): Int


    abstract fun delete(item: T): Int


    /**
     * 没有更新到数据时插入该数据
     */
    private fun upsert(item: T): T {
        // Insert runs only when update affected no rows; the insert's row id is discarded, and the
        // same item passed in is returned.
        val affectedRows = update(item)
        if (affectedRows <= 0) {
            insert(item)
        }
        return item
    }

    fun upsertAsync(item: T): Single<T> {
        // The upsert runs inside the callable, so its update and its possible insert both run on
        // the database scheduler thread.
        return Single.fromCallable(object : Callable<T> {
            override fun call(): T = upsert(item)
        }).subscribeOn(ThreadPools.getDbScheduler())
    }

    fun insertAsync(item: T): Single<Long> {
        return Single.fromCallable(object : Callable<Long> {
            // Emits the row id that the subclass's insert returns.
            override fun call(): Long  =  insert(item)
        }).subscribeOn(ThreadPools.getDbScheduler())
    }

    fun deleteAsync(item: T): Single<Int> {
        return Single.fromCallable(object :Callable<Int>{
            override fun call(): Int = delete(item)
        }).subscribeOn(ThreadPools.getDbScheduler())
    }

    /**
     * 更新一条数据
     * @return 更新的条数
     */
    fun updateAsync(item: T): Single<Int> {
        // Emits the number of rows changed, so a result of zero means that no stored row matched
        // the item.
        return Single.fromCallable(object : Callable<Int> {
            override fun call(): Int = update(item)
        }).subscribeOn(ThreadPools.getDbScheduler())
    }

    /**
     * 删除给定的数据
     * @return 删除的条数
     */
    abstract fun deleteAll(items: List<T>): Int
}
