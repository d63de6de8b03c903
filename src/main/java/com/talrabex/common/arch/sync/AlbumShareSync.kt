/*
 * Returns the larger of the album's countShared and the cached count. When the album's value is
 * not smaller, it is written to the cache without syncing to the server.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.db.entity.Album

fun Album.getShareCount(): Int {
    // 取接口返回值与本地缓存值中的较大值
    var result = countShared
    val cachedShareCount = ShareCountServiceFactory.getShareCountService(this)?.getStateOrDefault(
            id,
            countShared
    ) ?: countShared
    // With countShared 7 and a cached 9, the result is 9. With 9 and 7, the result is 9 and the
    // cache is overwritten.
    if (result < cachedShareCount) {
        result = cachedShareCount
    } else {
        ShareCountServiceFactory.getShareCountService(this)?.run {
            setState(this@getShareCount.id, result, requireSyncToServer = false, requireOverwrite = true)
        }
    }
    return result
}
