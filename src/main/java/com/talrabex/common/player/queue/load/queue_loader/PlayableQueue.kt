/*
 * One loaded page: the playables, whether more remain, the cursor for the next request, and where
 * the data came from.
 */
package com.talrabex.common.player.queue.load.queue_loader

import com.talrabex.common.player.queue.api.IPlayable

data class PlayableQueue(
        val playableList: List<IPlayable>,
        val hasMore: Boolean,
        val nextCursor: String?,
        val dataSource: PlayerDataSource,
)
