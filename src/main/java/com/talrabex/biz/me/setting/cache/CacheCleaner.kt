/*
 * Measures and clears the app's internal and external cache directories. getCacheSize adds up the
 * size of each directory that collectCacheDirs finds. clearCacheAsync wraps CacheCleanTask in an
 * Observable that runs on the RxJava io scheduler. The task deletes each directory recursively,
 * then measures again, so the emitted Long is whatever size is left.
 */
package com.talrabex.biz.me.setting.cache

import android.content.Context
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.FileUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable

object CacheCleaner {
    fun getCacheSize(context: Context = AppContext.getApplication()) : Long{
        var size = 0L
        collectCacheDirs(context).forEach {
            size += FileUtils.sizeOf(it)
        }
        return size
    }

    fun clearCacheAsync(
        context: Context = AppContext.getApplication()
    ) : Observable<Long> {
        return Observable.fromCallable(CacheCleanTask(context))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Skips either directory when the Context returns null, so the list holds zero, one or two
     * entries.
     */
    private fun collectCacheDirs(context: Context) : List<File> {
        val cacheDirs = mutableListOf<File>()
        context.cacheDir?.let {
            cacheDirs.add(it)
        }
        context.externalCacheDir?.let {
            cacheDirs.add(it)
        }
        return cacheDirs
    }

    class CacheCleanTask(private val context: Context) : Callable<Long> {
        override fun call(): Long {
            return clearCacheDirs()
        }

        // Deletes all cache directories and returns the remaining cache size.
        fun clearCacheDirs() : Long {
            collectCacheDirs(context).forEach {
                it.deleteRecursively()
            }
            return CacheCleaner.getCacheSize(context)
        }

    }
}
