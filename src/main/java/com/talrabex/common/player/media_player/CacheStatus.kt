/*
 * Marks media as cached for preload only (1) or fully loaded (2).
 */
package com.talrabex.common.player.media_player

enum class CacheStatus(val value: Int) {
    // 只预加载
    PRELOAD_CACHE(1),

    // 加载完成
    FULL_CACHE(2)
}
