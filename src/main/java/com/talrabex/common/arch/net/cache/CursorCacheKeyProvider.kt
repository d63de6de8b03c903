package com.talrabex.common.arch.net.cache

import io.reactivex.Observable

/**
 * 使用接口 path 与 cursor 作为 cacheKey
 *
 * @param mCursor 追加在 path 之后的 cursor
 */
class CursorCacheKeyProvider(private val mCursor: String?) : PathCacheKeyProvider() {

    override fun buildKey(netRequest: Observable<*>): String {
        // A null cursor is appended as "null". An empty path still gives the non-empty key
        // "/cursor".
        return super.buildKey(netRequest) + "/" + mCursor
    }
}
