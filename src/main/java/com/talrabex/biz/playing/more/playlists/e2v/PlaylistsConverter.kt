/*
 * Turns a playlist list state into the page state that the playlists sheet renders, emitted as a
 * single-item Observable. convert chooses between real playlist rows and a lone create-playlist
 * row, then derives two flags: hasMore is passed through for the refresh control, and hasNext
 * drives the create-playlist container. toItemData maps each Playlist entity to a row that holds
 * its display fields and the entity itself.
 */
package com.talrabex.biz.playing.more.playlists.e2v

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.more.playlists.data.CreatePlaylistItem
import com.talrabex.biz.playing.more.playlists.data.PlaylistItem
import com.talrabex.biz.playing.more.playlists.data.PlaylistListState
import com.talrabex.biz.playing.more.playlists.data.PlaylistPageState
import com.talrabex.biz.playing.more.playlists.data.PlaylistViewData
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.widget.playlist.getCoverUrl
import com.talrabex.common.arch.widget.playlist.getPlaylistType
import com.talrabex.common.arch.widget.playlist.getSubtitle
import com.talrabex.common.arch.widget.playlist.getTitle
import com.talrabex.common.ui.e2v.EntityConverter
import io.reactivex.Observable

internal class PlaylistsConverter : EntityConverter<PlaylistListState, PlaylistPageState>() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun convert(entity: PlaylistListState): Observable<PlaylistPageState> {
        // When the proxy reports the call as supported, its result replaces the whole conversion;
        // otherwise the method runs its own body.
        val result = PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 8519)
        if (result.isSupported) {
            return result.result as Observable<PlaylistPageState>
        }
        val loadState = entity.loadState

        // The placeholder row is used only when the load state equals LoadState.empty() and there
        // are no playlists; an empty list under any other state yields an empty row list.
        val isEmpty = loadState == LoadState.empty() && entity.playlists.isEmpty()
        val playlistItems = if (isEmpty) {
            listOf(CreatePlaylistItem())
        } else {
            entity.playlists.map { toItemData(it) }
        }

        // Example: an empty state with no playlists makes isEmpty true, so hasNext is false; a
        // non-success state with playlists gives true; a success state always gives false.
        val hasNext = loadState != LoadState.success() && isEmpty.not()

        return Observable.just(
            PlaylistPageState(
                loadState,
                playlistItems,
                entity.hasMore, hasNext,
            )
        )
    }

    private fun toItemData(playlist: Playlist): PlaylistItem {
        val result = PatchProxy.proxy(arrayOf(playlist), this, changeQuickRedirect, false, 8520)
        if (result.isSupported) {
            return result.result as PlaylistItem
        }
        // Keeps the source Playlist next to the view data derived from it in the row.
        return PlaylistItem(
            PlaylistViewData(
                playlist.getCoverUrl(), playlist.getTitle(), playlist.getSubtitle(false),
                playlist.getPlaylistType(), playlist.isPrivate,
            ),
            playlist,
        )
    }

}
