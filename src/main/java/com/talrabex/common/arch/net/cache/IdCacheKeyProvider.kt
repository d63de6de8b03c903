package com.talrabex.common.arch.net.cache

import io.reactivex.Observable

/**
 * 使用接口 path 与 id 作为 cacheKey
 */
class IdCacheKeyProvider(private val mId: String) : PathCacheKeyProvider() {

    override fun buildKey(netRequest: Observable<*>): String {
        // Path "/feed" and id "42" give the key "/feed/42", which is never empty.
        return super.buildKey(netRequest) + "/" + mId
    }
}
