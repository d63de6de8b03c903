/*
 * Rebuilds an ArtistPlaySource from an existing one, keeping its artist and taking the event
 * context, start playable id, loaded queue and cache status from the base builder.
 */
package com.talrabex.biz.explore.artist.player

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.player.PlaySource

class ArtistPlaySourceBuilder(playSource: ArtistPlaySource) : BasePlayer(playSource) {

    private val artist = playSource.artist

    override fun build(): PlaySource {
        return ArtistPlaySource(
            artist,
            eventContext,
            getStartPlayableId(),
            getLoadedQueue(),
            cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE
        )
    }

}
