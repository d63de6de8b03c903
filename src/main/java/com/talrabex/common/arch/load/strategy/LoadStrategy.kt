package com.talrabex.common.arch.load.strategy

import io.reactivex.Observable

/**
 * 加载策略，本地/缓存/内存/磁盘，以及网络三级状态的加载策略
 *
 * 保证调用方最多收到3个event，含有1个error。
 * 即客户端本地加载 -> (网络加载) -> complete / error
 */
interface LoadStrategy {

    /**
     * Each load call builds a new observable from the given sources, so these shared instances are
     * reused across every caller.
     */
    companion object {
        val localOnly: LoadStrategy = LocalOnlyStrategy()
        val localWithFallback: LoadStrategy = LocalWithServerFallbackStrategy()

        val concat: LoadStrategy = ConcatStrategy()
        val cacheWrap: LoadStrategy = CacheWrapStrategy()

        val serverOnly: LoadStrategy = ServerOnlyStrategy()
        private val speedPriority: LoadStrategy = SpeedPriorityStrategy()
        val serverWithFallback: LoadStrategy = ServerWithLocalFallbackStrategy()

        // The strategies under the names their callers use.
        fun localOnly(): LoadStrategy = localOnly
        fun remoteOnly(): LoadStrategy = serverOnly
        fun cacheFirst(): LoadStrategy = concat
        fun fromCacheOrRemote(): LoadStrategy = localWithFallback
        fun networkFirst(): LoadStrategy = serverWithFallback
        // One answer, as its callers (which take each answer as a page) read it: the server's, or
        // the cache's when the server can't be reached.
        fun defaultStrategy(): LoadStrategy = serverWithFallback
        fun cacheStrategy(): LoadStrategy = serverWithFallback
        fun cachedListStrategy(): LoadStrategy = concat
        // The me-info load whichever of cache and server answers first.
        fun meInfoStrategy(): LoadStrategy = speedPriority
        fun privacySettingStrategy(): LoadStrategy = serverWithFallback
        fun cancelAccountStrategy(): LoadStrategy = serverWithFallback
    }

    /**
     * Form Observables according to load strategy
     *
     * @param local Cache data source observable  @param server Fetch fresh data source observable
     * @return New observable which is composed by strategy
     */
    fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T>
}
