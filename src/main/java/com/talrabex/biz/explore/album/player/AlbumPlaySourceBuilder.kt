/*
 * Rebuilds an AlbumPlaySource from an existing one. It copies the album at construction and takes
 * the event context, loaded queue, start id and cache status from the BasePlayer state.
 */
package com.talrabex.biz.explore.album.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.player.PlaySource

class AlbumPlaySourceBuilder(albumPlaySource: AlbumPlaySource) : BasePlayer(albumPlaySource) {

    private var album: Album? = (albumPlaySource).album

    /**
     * A null cache status falls back to DISABLE_CACHED_QUEUE, the same default AlbumPlaySource
     * uses.
     */
    override fun build(): PlaySource {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1904)
        if (result.isSupported) {
            return result.result as PlaySource
        }
        return AlbumPlaySource(
            album,
            eventContext,
            getLoadedQueue(),
            getStartPlayableId(),
            cachedQueueStatus ?: CachedQueueStatus.DISABLE_CACHED_QUEUE
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
