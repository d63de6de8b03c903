/*
 * Describes an album as a play source. It gives the base class the "album" type with the album's
 * id and name, and it never reports a recommend queue. It allows local shuffle, and it hands out
 * an AlbumPlaySourceBuilder that can rebuild it.
 */
package com.talrabex.biz.explore.album.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.tea.EventContext

/**
 * A null album still builds, with an empty id and name; cached queue use defaults to disabled.
 */
class AlbumPlaySource(
    val album: Album?,
    context: EventContext?,
    loadedQueue: PlayableQueue?,
    startPlayableId: String?,
    cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE
)
    : BasePlaySource(
    "album",
    album?.id ?: "",
    album?.name ?: "",
    loadedQueue,
    null,
    startPlayableId,
    null,
    null,
    context,
    cachedQueueStatus
) {

    override fun isRecommendQueue(): Boolean = false

    override fun canLocalShuffle(): Boolean = true

    /**
     * Returns a builder wrapping this source unless the proxy supplies one.
     */
    override fun getPlaySourceBuilder(): AlbumPlaySourceBuilder {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1903)
        if (result.isSupported) {
            return result.result as AlbumPlaySourceBuilder
        }
        return AlbumPlaySourceBuilder(this)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
