package com.talrabex.common.arch.net.cache

import io.reactivex.Observable

/**
 * 提供构建 cacheKey 的接口
 *
 */
interface CacheKeyProvider {

    /**
     * 基于 [netRequest] 构建 cacheKey
     *
     * @param netRequest 原始网络接口请求
     * @return cacheKey
     */
    fun buildKey(netRequest: Observable<*>): String
}
