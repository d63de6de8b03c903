/*
 * A play source for one playlist. It hands BasePlaySource the type "playlist" plus the playlist id
 * and title, using empty strings when the playlist is null. The reported queue type depends on
 * whether the user owns the playlist and whether it is the favorites playlist. It always allows
 * local shuffle, never counts as a recommendation queue, and rebuilds itself through
 * PlaylistPlaySourceBuilder.
 */
package com.talrabex.biz.explore.playlist.player

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.tea.EventContext

/** PlaySource关联的队列是歌单
 * @param playlist: 当前歌单
 */

class PlaylistPlaySource(val playlist: Playlist?,
                         playableQueue: PlayableQueue?,
                         context: EventContext,
                         startPlayableId: String?,
                         cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE
) : BasePlaySource(
    "playlist",
    playlist?.id ?: "",
    playlist?.title ?: "",
    playableQueue,
    null,
    startPlayableId,
    null,
    null,
    context,
    cachedQueueStatus
) {
    /**
     * When playlist is null, this falls back to the base type.
     */
    override val queueType: String get() {
        return playlist?.let { getQueueType(it) } ?: type
    }

    /**
     * Branch order matters: an owned favorites playlist also passes the owner check, so testing
     * ownership first would report self_playlist. Any playlist the user does not own gives
     * other_playlist.
     */
    private fun getQueueType(target: Playlist) = when {
        target.isPlaylistOwner() && target.isFavoritePlaylist() -> "favorite_track_playlist"
        target.isPlaylistOwner() -> "self_playlist"
        else -> "other_playlist"
    }

    override fun canLocalShuffle() = true

    override fun getPlaySourceBuilder(): PlaylistPlaySourceBuilder {
        return PlaylistPlaySourceBuilder(this)
    }

    override fun isRecommendQueue(): Boolean {
        return false
    }
}
