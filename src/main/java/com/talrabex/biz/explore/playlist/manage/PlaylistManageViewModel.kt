/*
 * Lists the tracks of one playlist for management and removes selected tracks from it. setPlaylist
 * must run before paging, because fetchTracks reads the stored playlist. fetchTracks then fetches
 * a detail page from the repository and maps it through PlaylistTracksMapper into PageData.
 * deleteTracks takes one of two removal paths, posts a result message on isEmpty and calls reset
 * on success. The collect-sync listener is attached in setPlaylist and detached in onCleared.
 */
package com.talrabex.biz.explore.playlist.manage

import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.playlist.net.PlaylistDetailResponse
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.load.DataSource
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.unCollectTracks
import com.talrabex.common.arch.sync.isCollect
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner
import com.talrabex.common.sync.StateListener
import com.talrabex.common.util.ext.getString
import io.reactivex.Observable
import io.reactivex.functions.Function

class PlaylistManageViewModel : TrackManageViewModel() {

    /**
     * Attached to collectSync in setPlaylist and removed in onCleared, so both calls use this one
     * instance.
     */
    private val trackSyncListener = PlaylistTrackSyncListener()
    /**
     * May be null; fetchTracks and deleteTracks check it before use.
     */
    private val playlistRepo = UserPluginStore.getPlugin(PlaylistRepository::class.java)
    private var playlist: Playlist? = null

    /**
     * Receives a user-facing message after each delete attempt, whether it succeeds or fails.
     */
    val isEmpty = MainThreadLiveData<String>()

    /**
     * Stores the playlist that later fetchTracks calls page through.
     */
    fun setPlaylist(playlist: Playlist) {
        this.playlist = playlist
        collectSync?.addListener(trackSyncListener)
    }

    /**
     * A missing repository or playlist yields an error Observable carrying a NullPointerException
     * instead of throwing, so the failure reaches the subscriber. The repository is checked first.
     */
    override fun fetchTracks(cursor: String?): Observable<PageData<Track>> {
        return playlistRepo?.let { playlistRepo ->
            playlist?.let {
                playlistRepo.fetchPlaylistDetail(it.id, cursor)
                    .map(PlaylistTracksMapper)
            } ?: Observable.error(NullPointerException("get Playlist null"))
        } ?: Observable.error(NullPointerException("get PlaylistRepo null"))
    }

    object PlaylistTracksMapper : Function<PlaylistDetailResponse, PageData<Track>> {
        override fun apply(response: PlaylistDetailResponse): PageData<Track> {
            // Each track gets the response's statusInfo attached to it.
            val trackList = response.tracks.map {
                it.toTrack().also { track -> track.attachRequestInfo(response.statusInfo) }
            }.let {
                // The owner's favorite playlist only keeps tracks that are still collected
                if (response.playlist.toPlaylist().isFavoritePlaylist() && response.playlist.toPlaylist().isPlaylistOwner()) {
                    it.filter { track -> track.isCollect }
                } else {
                    it
                }
            }

            // The total comes from the server's countTracks, so it does not shrink when the filter
            // above drops tracks. hasMore and nextCursor pass through unchanged for the next
            // fetchTracks call.
            return PageData(
                trackList,
                response.playlist.countTracks,
                response.hasMore,
                response.nextCursor,
                DataSource.SERVER
            )
        }
    }

    /**
     * Favorite playlists drop tracks by uncollecting them through the sync helpers. Any other
     * playlist removes them through the repository by playlist id.
     */
    fun deleteTracks(playlist: Playlist, trackList: List<Track>) {
        if (playlist.isFavoritePlaylist()) {
            // When this completes, the success text is posted and reset() runs.
            trackList.unCollectTracks({
                isEmpty.setValueOnMainThread(getString(R.string.explore_delete_track_success))
                reset()
            })
        } else {
            // Loading is posted before the request, and both callbacks below post a new load
            // state.
            getLoadState().setValueOnMainThread(LoadState.loading)
            playlistRepo?.removeTracks(playlist.id, trackList)?.subscribe({
                getLoadState().setValueOnMainThread(LoadState.unknownError)
                isEmpty.setValueOnMainThread(getString(R.string.explore_delete_track_success))
                reset()
            }, {
                // For example, an error whose converted code is a cache error code shows the
                // network-error text, while any other code shows the delete-failure text. The list
                // is not reset on failure.
                val errorCode = ErrorConverter.toLunaError(it).errorCode
                getLoadState().setValueOnMainThread(LoadState.unknownError)
                val message = if (ErrorFactory.isCacheErrorCode(errorCode))
                    getString(R.string.arch_state_net_error)
                else
                    getString(R.string.explore_delete_track_fail)
                isEmpty.setValueOnMainThread(message)
            })?.addTo(this)
        }
    }

    /**
     * Detaches the listener before the base class clears.
     */
    override fun onCleared() {
        collectSync?.removeListener(trackSyncListener)
        super.onCleared()
    }

    class PlaylistTrackSyncListener : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            // Sync state changes need no handling here
        }
    }
}
