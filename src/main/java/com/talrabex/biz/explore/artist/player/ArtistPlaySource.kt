/*
 * Describes playback that comes from an artist, passing the artist's id and name up as the source
 * identity, with both falling back to empty strings when no artist is given.
 */
package com.talrabex.biz.explore.artist.player

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.tea.EventContext

class ArtistPlaySource(
    val artist: Artist?,
    context: EventContext?,
    fromPage: String?,
    playableQueue: PlayableQueue? = null,
    cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE,
) : BasePlaySource(
    "artist",
    artist?.id ?: "",
    artist?.name ?: "",
    playableQueue,
    null,
    fromPage,
    null,
    null,
    context,
    cachedQueueStatus

) {
    /**
     * Local shuffle is allowed, and the queue is never marked as recommended.
     */
    override fun canLocalShuffle(): Boolean = true

    override fun isRecommendQueue(): Boolean = false

    override fun getPlaySourceBuilder(): ArtistPlaySourceBuilder {
        return ArtistPlaySourceBuilder(this)
    }
}
