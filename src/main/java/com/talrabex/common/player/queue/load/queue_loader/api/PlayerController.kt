/*
 * A caller supplies a source and a callback; loadMore(refresh) requests a page, while hasMore,
 * getNextCursor and getLoadState report paging progress.
 */
package com.talrabex.common.player.queue.load.queue_loader.api

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.PlayerLoadState

/**
 * 用来获取播放列表的
 */
interface PlayerController {

    fun hasMore(): Boolean

    fun getNextCursor(): String?

    fun getLoadState(): PlayerLoadState

    fun setLoadCallback(callback: LoadCallback)

    fun setPlaySource(playSource: PlaySource)

    fun loadMore(refresh: Boolean)
}
