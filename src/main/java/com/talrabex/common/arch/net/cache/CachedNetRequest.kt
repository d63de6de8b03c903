/*
 * Wraps a network Observable so that each subscription builds a cache key from the request and
 * hands the request to NetCacheLoader, along with the load strategy, cache lifetime and encryption
 * flag.
 */
package com.talrabex.common.arch.net.cache

import com.aldenor.android.datamanager.DataManager
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.loader.NetCacheLoader
import io.reactivex.Observable
import io.reactivex.Observer

/**
 * @description
 *
 * 网络接口数据缓存封装
 *
 *
 */
open class CachedNetRequest<T> constructor(
    private val mNetRequest: Observable<T>,
    private val mResponseClazz: Class<T>,
    private val mStrategy: LoadStrategy,
    private val mCacheKeyProvider: CacheKeyProvider,
    private val cacheTimeMs: Long,
    private val encrypt: Boolean
) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        // The key is built again for every subscription, so the provider's cursor or id picks the
        // cache entry.
        val cacheKey = mCacheKeyProvider.buildKey(mNetRequest)
        val cacheRequest = DataManager.getLoader(NetCacheLoader::class.java)
            .load(mNetRequest, mResponseClazz, mStrategy, cacheKey, cacheTimeMs, encrypt)
        cacheRequest.subscribe(observer)
    }
}
