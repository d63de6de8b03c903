/*
 * Recreates a PlaylistPlaySource from an existing one, keeping its playlist and taking the queue,
 * start id, event context and cache status from BasePlayer.
 */
package com.talrabex.biz.explore.playlist.player

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.tea.EventContext
import com.talrabex.common.player.PlaySource

class PlaylistPlaySourceBuilder(playSource: PlaylistPlaySource): BasePlayer(playSource) {
    private val playlist = playSource.playlist
    /**
     * A missing eventContext becomes a fresh EventContext, and a missing cachedQueueStatus becomes
     * DISABLE_CACHED_QUEUE, which is also the source's own default.
     */
    override fun build(): PlaySource {
        return PlaylistPlaySource(
                playlist,
                getLoadedQueue(),
                eventContext ?: EventContext(),
                getStartPlayableId(),
                cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE
        )
    }

}
