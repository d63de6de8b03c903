/*
 * Caches network responses as JSON files, optionally encrypted, in a directory named by mUid, and
 * records each write time through putLong and getLong from BaseKVLoader. load builds two
 * Observables and lets the LoadStrategy combine them. The network request writes each success to
 * the cache before emitting it, and on some errors it deletes the file. The cache read fails if
 * the entry is older than cacheTimeMs or missing. Reads and writes run as jobs on the
 * TaskExecutor.
 */
package com.talrabex.common.arch.net.cache.loader

import com.aldenor.android.datamanager.ReadJob
import com.aldenor.android.datamanager.TaskExecutor
import com.aldenor.android.datamanager.WriteJob
import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.config.ExternalCacheDirConfig
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.kv.BaseKVLoader
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.secure.Md5Util
import com.talrabex.common.secure.decrypt
import com.talrabex.common.secure.encrypt
import com.talrabex.common.util.AppContext
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable

/**
 * 网络接口响应数据缓存仓库
 *
 *
 */
class NetCacheLoader constructor(jobScheduler: TaskExecutor) : BaseKVLoader(jobScheduler) {

    companion object {
        const val TAG = "NetCacheLoader"
    }

    override val mName: String
        get() = TAG

    override fun getVersionKey(): String {
        return "${mName}_$mUid"
    }

    fun <T> load(
        netRequest: Observable<T>,
        responseClazz: Class<T>,
        strategy: LoadStrategy,
        cacheKey: String,
        cacheTimeMs: Long,
        encrypt: Boolean
    ): Observable<T> {
        // An empty key, which PathCacheKeyProvider returns for unrecognised Observables, skips
        // caching: the error goes to a_2.a and the bare network request is returned.
        if (cacheKey.isEmpty()) {
            a_2.a(IllegalArgumentException("invalid cacheKey: ${cacheKey}, realCacheKey: $cacheKey"))
            return netRequest
        }

        // A zero or negative lifetime bypasses the cache in the same way.
        if (cacheTimeMs <= 0) {
            a_2.a(IllegalArgumentException("invalid cacheTimeMs: $cacheTimeMs"))
            return netRequest
        }

        // 网络数据请求
        val serverRequest = netRequest
            .doOnError(object : Consumer<Any> {

                override fun accept(t: Any) {
                    clearCacheOnError(t as Throwable)
                }

                private fun clearCacheOnError(e: Throwable) {
                    // Only errors accepted by ErrorConverter.maybeClearCache remove the file. The
                    // timestamp stays, so a later read passes the age check and then fails on the
                    // missing file.
                    if (ErrorConverter.maybeClearCache(e)) {
                        deleteCache(cacheKey)
                    }
                }
            })
            .flatMap<T>(object : Function<Any?, Observable<T>> {
                override fun apply(response: Any): Observable<T> {
                    // Each response is emitted only after its file and timestamp are written.
                    return writeNetResponseToCache(cacheKey, response as T, encrypt)
                }
            })

        // 缓存数据请求
        val cacheRequest = loadNetResponseFromCache(cacheKey, responseClazz, cacheTimeMs, encrypt)

        // Both Observables are passed unsubscribed, so which one runs, and in what order, is the
        // strategy's choice.
        return strategy.load(cacheRequest, serverRequest)
    }

    private fun <T> writeNetResponseToCache(cacheKey: String, data: T, encrypt: Boolean): Observable<T> {
        return mJobScheduler.submit(object : Callable<T> {
            @Throws(IOException::class)
            override fun call(): T {
                val beginTime = System.currentTimeMillis()
                // Read, write and delete all hash the raw key the same way, which gives the file
                // name and the timestamp key a fixed form whatever the path or cursor holds.
                val key = Md5Util.md5(cacheKey)
                val cacheFilePath = getCacheFilePath(key)
                var json = JsonUtil.toJson(data as Any)
                if (encrypt) {
                    json = json.encrypt()
                }
                val cacheFile = File(cacheFilePath).apply {
                    parentFile?.apply { if (!exists()) mkdirs() }
                    if (exists()) {
                        delete()
                    }
                }
                cacheFile.writeText(json)

                // The time is recorded only after the file is written. If writing throws, the old
                // file is already deleted and the old timestamp remains.
                putLong(key, System.currentTimeMillis())

                val writeDuration = System.currentTimeMillis() - beginTime
                LazyLogger.d(TAG) {
                    "${TAG}-> writeNetResponseToCache(), writeDuration: $writeDuration ms"
                }

                return data
            }
        }, WriteJob::class.java)
    }

    private fun <T> loadNetResponseFromCache(
        cacheKey: String, responseClazz: Class<T>, cacheTimeMs: Long, encrypt: Boolean
    ): Observable<T> {
        return mJobScheduler.submit(object : Callable<T> {
            @Throws(IOException::class)
            override fun call(): T {
                val beginTime = System.currentTimeMillis()
                val key = Md5Util.md5(cacheKey)
                val lastCacheTime = getLong(key, 0)
                // For example, now 5,000,000 ms, stored 4,950,000 and lifetime 60,000: the gap of
                // 50,000 is not above 60,000, so the file is read. With no stored time, the
                // default 0 gives 5,000,000, and the read fails.
                if (beginTime - lastCacheTime > cacheTimeMs) {
                    throw IllegalStateException("cache expired for key: $cacheKey, clazz: $responseClazz, lastCacheTime: $lastCacheTime")
                }
                val cacheFilePath = getCacheFilePath(key)
                val cacheFile = File(cacheFilePath)
                if (!cacheFile.exists()) {
                    throw IllegalStateException("no cache exists for key: $cacheKey, clazz: $responseClazz")
                }
                var json = cacheFile.readText()
                if (encrypt) {
                    json = json.decrypt()
                }
                // A null parse result is thrown as missing cache, so subscribers get a non-null
                // value or an error.
                val data = JsonUtil.fromJson(json, responseClazz)
                    ?: throw IllegalStateException("no cache exists for key: $cacheKey, clazz: $responseClazz")

                val readDuration = System.currentTimeMillis() - beginTime
                LazyLogger.d(TAG) {
                    "${TAG}-> loadNetResponseFromCache(), readDuration: $readDuration ms"
                }

                return data
            }
        }, ReadJob::class.java)
    }

    private fun deleteCache(rawKey: String) {
        val key = Md5Util.md5(rawKey)
        val cacheFilePath = getCacheFilePath(key)
        val cacheFile = File(cacheFilePath)
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
    }

    private fun getCacheFilePath(key: String): String {
        val cacheRootDir = when {
            // The root is chosen each time a path is built. If the config flips between a write
            // and a read, the read looks in the other root and finds nothing.
            ExternalCacheDirConfig.instance.value() -> AppContext.application.externalCacheDir
            else -> AppContext.application.cacheDir
        }
        return "${cacheRootDir?.absolutePath}/$TAG/$mUid/$key"
    }
}
