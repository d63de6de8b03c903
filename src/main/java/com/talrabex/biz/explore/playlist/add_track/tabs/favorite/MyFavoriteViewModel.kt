/*
 * Builds one stream of favorite tracks. It asks the me service for the user's playlists and picks
 * the first playlist for which isFavoritePlaylist() holds. It then fetches that playlist's detail
 * with the current query and converts the result with PlaylistTrackMapper.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs.favorite

import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackViewModel
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import io.reactivex.Observable

class MyFavoriteViewModel : AddTrackViewModel() {

    override fun loadTrackList(): Observable<PageData<Track>> {
        val meService = MeServiceHolder.getMeService()
        // If no playlist in the first page qualifies, the elvis branch makes the stream fail with
        // an error instead of fetching any detail.
        val loadPlaylists = meService?.loadPlaylists(null)?.flatMap { playlistList: PageData<Playlist> ->
            val favoritePlaylistId = playlistList.items.firstOrNull { it.isFavoritePlaylist() }?.id
                ?: return@flatMap Observable.error<PageData<Track>>(
                    NullPointerException("get me service null")
                )
            playlistRepo
                ?.fetchPlaylistDetail(favoritePlaylistId, query)
                ?.map(PlaylistTrackMapper)
        }
        // When the me service is absent, the caller still gets an Observable, which emits an error
        // instead of returning null.
        return loadPlaylists ?: Observable.error(NullPointerException("load my favorite playlist error"))
    }

}
