/*
 * Loads the user's playlists page by page into one growing list and publishes each change as a
 * PlaylistListState entity. Setting the scheduler registers the collect-sync and account listeners
 * and starts the first load, and dispose removes both listeners. Each page is appended in doOnNext
 * before the loaded state is published, and any account state change clears the list and reloads
 * it. Adding a track to the favourite playlist collects it; other playlists go through the explore
 * service, after which the returned playlist replaces its entry, a toast is shown and an
 * AddToPlaylistEvent is logged.
 */
package com.talrabex.biz.playing.more.playlists.e2v

import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.collect
import com.talrabex.biz.playing.more.playlists.data.PlaylistListState
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.isCollect
import com.talrabex.common.arch.tea.event.playlist.AddToPlaylistEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.GroupType
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler
import com.talrabex.common.ui.refresh.RefreshListener
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.mapInPlace
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.rxkotlin.addTo

class AddToPlaylistPresenter(private val mEventContext: EventContext?)
    : EntityController<PlaylistListState>(), OnStateViewClickListener, RefreshListener {
    /**
     * Every published state gets this same ArrayList, not a copy, so later appends also show up in
     * states that were already published.
     */
    private val playlists = ArrayList<Playlist>()
    /**
     * This is the paging cursor from the last page. It is null before the first load and after an
     * account reset.
     */
    private var sourceId: String? = null
    /**
     * This stays null until the first page arrives. Readers fall back to false.
     */
    private var hasMoreResult: Boolean? = null

    private val syncListener = object : com.talrabex.common.sync.StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            applyTrackSync(states)
        }
    }

    private val accountListener = object : AccountListener {
        override fun onStateChanged(state: AccountState) {
            resetOnAccountChange(state)
        }

        override fun onAccountChanged(account: Account) {}
    }

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        // collectSync may be null, and then collect changes never reach applyTrackSync.
        collectSync?.addListener(syncListener)
        AccountManager.addListener(accountListener)
        loadPlaylists()
    }

    private fun loadPlaylists() {
        val meService = MeServiceHolder.getMeService() ?: return
        // The loading state is shown only while nothing is loaded yet. Later loads keep the
        // existing rows on screen.
        if (playlists.isEmpty()) {
            setEntity(PlaylistListState(LoadState.loading, playlists, hasMoreResult ?: false))
        }
        // The request continues from the stored cursor, so a refresh asks for the page after the
        // last one loaded rather than starting over.
        val disposable = meService.loadPlaylists(sourceId)
            .doOnNext { handlePage(it) }
            .subscribe(
                { publishLoaded(it) },
                { publishError(it) }
            )
        disposable.addTo(getCompositeDisposable())
    }

    private fun handlePage(page: PageData<Playlist>) {
        this.sourceId = page.cursor
        this.hasMoreResult = page.hasMore
        this.playlists.addAll(page.items)
    }

    override fun onStateViewClick(state: LoadState) {
        // Only server and unknown errors trigger a retry. Other error states ignore the click.
        if (state == LoadState.serverError || state == LoadState.unknownError) {
            loadPlaylists()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadPlaylists()
    }

    private fun publishLoaded(page: PageData<Playlist>) {
        // hasMore comes from this page, and handlePage has already stored the same value.
        setEntity(PlaylistListState(LoadState.success(), playlists, page.hasMore))
    }

    private fun publishError(error: Throwable) {
        val lunaError = ErrorConverter.toLunaError(error)
        // error code 1000016 is shown as a loaded list instead of an error state
        val loadState = if (lunaError.errorCode == 1000016) {
            LoadState.success()
        } else {
            error.toLoadState()
        }
        // The list published here is whatever has built up so far, so earlier pages stay visible
        // after an error.
        setEntity(PlaylistListState(loadState, playlists, hasMoreResult ?: false))
    }

    // keeps the favourite playlist's track count in step with collect / uncollect changes
    private fun applyTrackSync(list: List<Pair<String, CollectState>>) {
        val playlist = playlists.find { it.isFavoritePlaylist() } ?: return
        // Each collected track adds 1 and each uncollected one subtracts 1. Two collects and one
        // uncollect in a batch give +1.
        val increment = list.sumBy { if (it.second.isCollected) 1 else -1 }
        playlist.countTracks += increment
        // onTrackAdded republishes the list and also shows its success toast.
        onTrackAdded(playlist)
    }

    private fun resetOnAccountChange(state: AccountState) {
        // The state argument is not checked, so any account state change wipes all paging data
        // before reloading.
        playlists.clear()
        hasMoreResult = null
        sourceId = null
        loadPlaylists()
    }

    fun addTrackToPlaylist(trackPlayable: TrackPlayable, playlist: Playlist) {
        // The favourite playlist is changed by collecting the track, not by a playlist request.
        if (playlist.isFavoritePlaylist()) {
            addTrackFromPlayer(trackPlayable)
        } else {
            addTrackToRemotePlaylist(trackPlayable, playlist)
        }
    }

    private fun addTrackFromPlayer(playable: TrackPlayable) {
        if (playable.track.isCollect) {
            ToastHelper.showToast(R.string.explore_playlist_add_track_already_in_playlist)
        } else {
            playable.collect(playable.getEventContextWithHost(mEventContext))
        }
    }

    private fun addTrackToRemotePlaylist(playable: TrackPlayable, playlist: Playlist) {
        // If either service is unavailable, the method returns without a toast or an event.
        val exploreService = ExploreServiceHolder.getExploreService() ?: return
        val playlistOperations = exploreService.getPlaylistOperations() ?: return
        // playlistOperations.createPlaylist is called with the target playlist and a one-track
        // list. The playlist it emits is passed to handleAdded.
        val disposable = playlistOperations.createPlaylist(playlist, listOf(playable.track))
            .subscribe(
                { handleAdded(playable, playlist, it) },
                { handleAddError(playable, playlist, it) }
            )
        disposable.addTo(getCompositeDisposable())
    }

    private fun handleAdded(playable: TrackPlayable, playlist: Playlist, addedPlaylist: Playlist) {
        onTrackAdded(addedPlaylist)
        // The reported code 1000000 is mapped to "success" by reportAddTrackEvent, and the event
        // uses the id of the chosen playlist.
        reportAddTrackEvent(playable, playlist.id, 1000000)
    }

    private fun onTrackAdded(playlist: Playlist) {
        // Entries that compare equal to the returned playlist are swapped for that instance, so
        // its newer fields, such as the track count, are shown.
        playlists.mapInPlace { if (it == playlist) playlist else it }
        setEntity(PlaylistListState(LoadState.success(), playlists, hasMoreResult ?: false))
        ToastHelper.showToast(R.string.explore_playlist_add_track_success)
    }

    private fun handleAddError(
        playable: TrackPlayable,
        playlist: Playlist,
        error: Throwable
    ) {
        showAddErrorToast(error)
        reportAddTrackEvent(
            playable = playable,
            playlistId = playlist.id,
            errorCode = ErrorConverter.toLunaError(error).errorCode
        )
    }

    private fun showAddErrorToast(error: Throwable) {
        val lunaError = ErrorConverter.toLunaError(error)
        val text = when (lunaError.errorCode) {
            1000013 -> getString4(R.string.explore_playlist_add_track_already_in_playlist)
            else -> {
                // Cache error codes get the generic network error text, and every other code gets
                // the add-failed text.
                if (ErrorFactory.isCacheErrorCode(lunaError.errorCode)) {
                    getString4(R.string.arch_state_net_error)
                } else {
                    getString4(R.string.explore_playlist_add_track_fail)
                }
            }
        }
        ToastHelper.showToast(text)
    }

    private fun reportAddTrackEvent(
        playable: TrackPlayable,
        playlistId: String,
        errorCode: Int
    ) {
        val event = AddToPlaylistEvent()
        // 1000013 means the track is already in the playlist, which also counts as success
        event.status = when (errorCode) {
            1000000,
            1000013 -> "success"
            else -> "failed"
        }
        event.toGroupId = playlistId
        event.toGroupType = GroupType.Playlist
        event.errorCode = errorCode
        // The event is logged only when the host event context and its logger are both non-null.
        playable.getEventContextWithHost(mEventContext)
            ?.getLogger()
            ?.log(event)
    }

    override fun dispose() {
        collectSync?.removeListener(syncListener)
        AccountManager.removeListener(accountListener)
        super.dispose()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }
}
