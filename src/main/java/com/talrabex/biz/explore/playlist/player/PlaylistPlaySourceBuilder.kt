package com.talrabex.biz.explore.playlist.player

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.common.player.PlaySource

class PlaylistPlaySourceBuilder(playSource: PlaylistPlaySource): BasePlayer(playSource) {
    private val playlist = playSource.playlist
    /**
     * Rebuilds a source for the same playlist with the builder's current queue, context and cache
     * status.
     */
    override fun build(): PlaySource {
        return PlaylistPlaySource(
                playlist,
                loadedQueue,
                eventContext,
                startPlayableId,
                cachedQueueStatus
        )
    }

}
