/*
 * Runs one tab of the add-track screen. A subclass supplies the tracks, and the view model exposes
 * them as LiveData along with the load state, user messages and ids of newly added tracks. init
 * must be called first: it gives the selection provider the starting track ids, wires the
 * view-data controller to trackListLiveData and starts loadData. addTrackToPlaylist checks a
 * tapped track and then writes it through either the favorite collect call or the playlist
 * repository. Results go through updateAddStatus, which sets the track's selected flag, redraws
 * the list and notifies the TrackStatusListener.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs

import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.biz.explore.common.entity.TrackListEntity
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.tea.event.playlist.AddToPlaylistEvent
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.talrabex.common.util.ext.getString
import io.reactivex.Observable

abstract class AddTrackViewModel : BaseViewModel() {
    val trackListLiveData = MainThreadLiveData<List<TrackItem>>()
    val loadStateLiveData = MainThreadLiveData<LoadState>()
    val messageLiveData = MainThreadLiveData<String>()
    /**
     * Receives the id of each track to treat as added, including one the server reports as already
     * in the playlist.
     */
    val addedTrackLiveData = MainThreadLiveData<String>()
    /**
     * Holds per-track selected state; it is lateinit, so any use before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEntityConverter: AddTrackListProvider
    private val trackListController = AddTrackListController()
    /**
     * Lazy because the controller needs mEntityConverter, which exists only once init assigns it;
     * the first access is the setListener call right after that assignment.
     */
    private val controllerLazy = lazy { Entity2ViewDataController(mEntityConverter, trackListController) }
    private val controller by controllerLazy
    var query: String? = null

    val playlistRepo = UserPluginStore.getPlugin(PlaylistRepository::class.java)
    private var eventContext: EventContext? = null
    private var listener: TrackStatusListener? = null
    private var tabName: String? = null

    abstract fun loadTrackList(): Observable<PageData<Track>>

    /**
     * trackIdList goes to the provider that later answers isTrackSelected.
     */
    fun init(eventContext: EventContext?, tabName: String, trackIdList: List<String>) {
        this.mEntityConverter = AddTrackListProvider(trackIdList)
        this.eventContext = eventContext
        this.tabName = tabName
        // Every list the controller produces is pushed to trackListLiveData.
        controller.setListener {
            trackListLiveData.setValue(it)
        }
        loadData()
    }

    /**
     * May be called again to reload; each call sets the loading state and subscribes anew.
     */
    fun loadData() {
        loadStateLiveData.value = LoadState.loading
        loadTrackList()
            .subscribe(
                { pageData ->
                    pageData.withPageContext(eventContext)
                    if (!pageData.items.isEmpty()) {
                        loadStateLiveData.value = LoadState.unknownError
                        // The whole page becomes the controller's single entity.
                        val entity = TrackListEntity(pageData.items, false)
                        trackListController.setEntity(entity)
                    } else {
                        loadStateLiveData.value = LoadState.serverError
                    }
                },
                {
                    // Failures are mapped to a load state by toLoadState.
                    loadStateLiveData.value = it.toLoadState()
                }).addTo(this)
    }

    /**
     * Checks run in order and stop at the first match. An already-selected track only gets a
     * message, and an unplayable one only a toast; neither sends a request or writes a log.
     */
    fun addTrackToPlaylist(playlist: Playlist, track: Track) {
        //已经添加过了
        if (mEntityConverter.isTrackSelected(track.id)) {
            val tint = getString(R.string.explore_playlist_add_track_already_in_playlist)
            messageLiveData.setValue(tint)
            return
        }
        // 灰色曲目不可添加
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }
        // 添加喜欢歌单
        if (playlist.isFavoritePlaylist()) {
            // Favorite playlists go through collectTrack instead of the repository and never set
            // the loading state. On failure only the log is written, and the selection is left
            // unchanged.
            track.collectTrack(false, {
                addedTrackLiveData.setValue(track.id)
                logAddToPlaylist(track, playlist.id, 1000000, null)
                updateAddStatus(track.id, true)
            }, {
                logAddToPlaylist(track, playlist.id, it.errorCode, null)
            })
            return
        }
        loadStateLiveData.setValue(LoadState.loading)
        // When playlistRepo is null, no request is made and nothing is logged.
        playlistRepo?.appendTracks(playlist.id, listOf(track))?.subscribe({

            loadStateLiveData.value = LoadState.unknownError
            addedTrackLiveData.setValue(track.id)
            updateAddStatus(track.id, true)
            logAddToPlaylist(track, playlist.id, 1000000, null)

        }, {
            // The throwable is converted so that one error code drives both the log and the
            // message below.
            val errorCode = ErrorConverter.toLunaError(it).errorCode
            logAddToPlaylist(track, playlist.id, errorCode, null)
            loadStateLiveData.value = LoadState.unknownError

            // 1000013: the track is already in the playlist
            val text: String = if (errorCode == 1000013) {
                addedTrackLiveData.setValue(track.id)
                updateAddStatus(track.id, true, message = getString(R.string.explore_playlist_add_track_already_in_playlist))
                getString(R.string.explore_playlist_add_track_already_in_playlist)
            } else if (ErrorFactory.isCacheErrorCode(errorCode)) {
                updateAddStatus(track.id, false, message = getString(R.string.arch_state_net_error))
                getString(R.string.arch_state_net_error)
            } else {
                updateAddStatus(track.id, false, message = getString(R.string.explore_playlist_add_track_fail))
                getString(R.string.explore_playlist_add_track_fail)
            }
            messageLiveData.setValue(text)

        })?.addTo(this)

    }

    /**
     * Pass notifyListener false to update this list without calling the listener back; message
     * reaches only the listener.
     */
    fun updateAddStatus(trackId: String, selected: Boolean, message: String? = null, notifyListener: Boolean = true) {
        mEntityConverter.setTrackSelected(trackId, selected)
        // The entity itself is unchanged, so a redraw must be requested to show the new selection.
        trackListController.refresh()
        if (notifyListener) {
            listener?.onAddStatusUpdated(trackId, selected, message, this)
        }
    }

    /**
     * Every caller here passes a null requestId.
     */
    private fun logAddToPlaylist(track: Track, playlistId: String, errorCode: Int, requestId: String?) {
        // The subclass type picks the page: search view models log as add_song_search and all
        // others as add_song.
        val isSearch = this is SearchAddTrackViewModel
        AddToPlaylistEvent().apply {
            status = if (errorCode == 1000000 || errorCode == 1000013) "success" else "failed"
            page = if (isSearch) Page("add_song_search") else Page("add_song")
            toGroupId = playlistId
            toGroupType = GroupType.Playlist
            fromList = tabName
            this.errorCode = errorCode
            this.requestId = requestId
            // If the track has no logger, the event is built but not sent.
            track.getLogger()?.log(this)
        }
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setListener(listener: TrackStatusListener) {
        this.listener = listener
    }
}
