/*
 * Backs a playlist detail page on top of TrackListViewModel. Each fetched page from
 * PlaylistRepository has its tracks converted, and only collected tracks are kept when the viewer
 * owns the favorite playlist. The page's playlist then becomes the current one and gets the
 * track-count listener. Loading or reloading registers listeners for repository changes and
 * collect state. Changes that arrive while the page is hidden set pendingRefresh, which onResume
 * turns into a fetch. Deleting a track either uncollects it or removes it remotely, and
 * DeleteTrackConsumer then prunes the local list; onCleared detaches the listeners.
 */
package com.talrabex.biz.explore.playlist

import com.talrabex.biz.explore.PlaylistDeleteTrack
import com.talrabex.biz.explore.PlaylistInfoChange
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.common.TrackListPageData
import com.talrabex.biz.explore.common.TrackListViewModel
import com.talrabex.biz.explore.common.entity.TrackListEntity
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.biz.explore.playlist.player.PlaylistPlaySource
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playconvert.toPlayableList
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.rxjava.logOnError
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collect
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.getPlaylistCollectRepository
import com.talrabex.common.arch.sync.getShareCount
import com.talrabex.common.arch.sync.isCollect
import com.talrabex.common.arch.sync.getShareCountService
import com.talrabex.common.arch.sync.unCollect
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.util.StringUtil
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.execute
import com.talrabex.common.util.ext.getString
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PlaylistDetailViewModel(
) : TrackListViewModel<Playlist>(isHideSubtitleAlbumName = false) {

    companion object {
        /**
         * Combined directly with a playlist id, with no separator, by the read and reset tasks;
         * playlist "p1" uses this prefix followed by "p1".
         */
        const val KEY_PLAYLIST_REVIEW_NEED_SHOW_PREFIX = "playlist_review_dialog_need_show"
    }

    /**
     * Holds the collect state of the current playlist, republished by syncStateListener.
     */
    val syncStates = MainThreadLiveData<CollectState>()
    val toastMessage = MainThreadLiveData<String>()
    /**
     * Set to true only when checkReviewDialog finds the review flag set; it is never set to false
     * here.
     */
    val loadSuccess = MainThreadLiveData<Boolean>()
    /**
     * Reflects the progress of a remote track deletion: loading, then success or error.
     */
    val loadState2 = MainThreadLiveData<LoadState>()
    val trackCount = MainThreadLiveData<Int>()
    /**
     * Starts true and is recomputed by updateEditable on every bind.
     */
    val editable = MainThreadLiveData<Boolean>(true)

    /**
     * Assigned only in bindPlaylistInternal, which runs while each fetched page is being mapped.
     */
    private var currentPlaylist: Playlist? = null
    /**
     * Toggled by onResume and onPause; decides whether a change triggers a fetch now or is
     * deferred.
     */
    private var isVisible: Boolean = false

    /**
     * Volatile because the debounced subscribers may set it on RxJava's computation scheduler,
     * while onResume reads and clears it.
     */
    @Volatile
    private var pendingRefresh: Boolean = false

    /**
     * Reacts only when a changed id matches the current playlist, and then re-reads the state from
     * the playlist instead of using the pair's value.
     */
    private val syncStateListener = object : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            var targetState = false
            for (item in states) {
                if ((item as Pair<*, *>).first as String? == currentPlaylist?.id) {
                    targetState = true
                    break
                }
            }
            if (targetState) {
                currentPlaylist?.let { playlist ->
                    syncStates.value = playlist.getCollectState()
                }
            }
        }
    }

    /**
     * Publishes the count from the pair whose key equals the bound playlist's id.
     */
    private val trackCountListener = object : StateListener<Int> {
        override fun onStatesChanged(states: List<Pair<String, Int>>) {
            getPlaylist()?.let {
                val item = states.firstOrNull { pair ->
                    it.id == (pair as Pair<*, *>).first as String?
                } as Pair<*, *>?
                val newCount = item?.second as Int? ?: return
                trackCount.value = newCount
            }
        }

    }

    /**
     * Moves the count listener from the old playlist to the new one, so only one playlist feeds
     * trackCount. It runs for every page, so rebinding the same playlist removes the listener and
     * adds it back.
     */
    private fun bindPlaylistInternal(newPlaylist: Playlist?) {
        val oldPlaylist = currentPlaylist
        // unbind old playlist
        oldPlaylist?.let {
            it.getShareCountService()?.removeListener(trackCountListener)
        }

        // bind new playlist
        newPlaylist?.let {
            it.getShareCountService()?.addListener(trackCountListener)
        }

        currentPlaylist = newPlaylist
        updateEditable()
    }

    /**
     * Looked up on each call and may be null; callers then skip their work.
     */
    private fun getPlaylistRepo() = UserPluginStore.getPlugin(PlaylistRepository::class.java)

    /**
     * toggle favorite
     */
    fun toggleFavorite() {
        // Does nothing until a page has bound a playlist.
        currentPlaylist?.let {
            if (it.isCollect()) {
                it.unCollect()
            } else {
                it.collect()
            }
        }
    }

    fun onResume() {
        isVisible = true
        // Consumes a refresh that was deferred while the page was hidden.
        if (pendingRefresh) {
            pendingRefresh = false
            fetchTrackList()
        }
    }

    fun onPause() {
        isVisible = false
    }

    private fun markPendingRefresh() {
        pendingRefresh = true
    }

    fun deleteTrack(track: Track) {
        currentPlaylist?.let { playlist ->
            if (playlist.isFavoritePlaylist()) {
                track.unCollectTrack()
            } else {
                loadState2.value = LoadState.loading

                getPlaylistRepo()?.let {
                    it.removeTracks(playlist.id, listOf(track))
                        ?.subscribe(DeleteTrackConsumer(this, track), object : Consumer<Throwable> {
                            override fun accept(throwable: Throwable) {
                                val err = throwable.toLunaError()
                                loadState2.value = LoadState.error2000001
                                // Cache error codes get the generic network error toast, and all
                                // other failures get the delete-failed toast.
                                if (ErrorFactory.isCacheErrorCode(err.errorCode)) {
                                    toastMessage.value = getString(R.string.arch_state_net_error)
                                } else {
                                    toastMessage.value = getString(R.string.explore_delete_track_fail)
                                }
                            }
                        })
                        ?.addTo(this)
                }
            }
        }
    }

    fun getPlaylist(): Playlist? = currentPlaylist

    // sharing is only allowed when neither the playlist nor its owner is private
    private fun updateEditable() {
        // A null playlist also yields true, because null != true; a playlist whose isPrivate is
        // true yields false.
        editable.value = currentPlaylist?.isPrivate != true && currentPlaylist?.owner?.secret != true
    }

    fun notifyPlaylistInfoChanged() {
        currentPlaylist?.let {
            // Sends the current title, description, privacy and cover; observeTrackChanges copies
            // isPrivate from PlaylistInfoChange events.
            getPlaylistRepo()?.postChange(
                PlaylistInfoChange(it.id, it.title, it.desc, it.isPrivate, it.urlCover.validUrl)
            )
        }
    }

    fun checkReviewDialog(playlistId: String) {
        // Reads the stored flag on the io scheduler. A true flag sets loadSuccess, and a false
        // flag leaves it unchanged.
        Observable.fromCallable(ReviewDialogFlagReadTask(playlistId))
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it) {
                    loadSuccess.value = true
                }
            }, logOnError)
            .addTo(this)
    }

    fun resetReviewDialog(playlistId: String) {
        // Writes false for this playlist's flag on the io scheduler, without observing the result.
        Observable.fromCallable(ReviewDialogFlagResetTask(playlistId))
            .subscribeOn(Schedulers.io())
            .execute()
            .addTo(this)
    }

    private fun observeTrackChanges() {
        getPlaylistRepo()?.let {
            it.observeChanges()
                ?.doOnNext {
                    // The privacy change is applied before debounce, so the in-memory playlist is
                    // updated even for events that debounce drops.
                    if (it is PlaylistInfoChange && it.playlistId == currentPlaylist?.id && it.isPrivate != null) {
                        currentPlaylist?.isPrivate = it.isPrivate!!
                    }
                }
                ?.debounce(1000, TimeUnit.MILLISECONDS)
                ?.subscribe({
                    // Visible pages refetch at once; hidden ones defer the refresh until onResume.
                    if (isVisible) {
                        fetchTrackList()
                    } else {
                        markPendingRefresh()
                    }
                }, logOnError)
                ?.addTo(this)
        }
    }

    private fun observeSyncStates() {
        getPlaylistCollectRepository()?.addListener(syncStateListener)
    }

    private val favoriteSyncListener = object : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            // Each callback builds its own one-item stream, so debounce never merges separate
            // callbacks. Each one either refetches or marks a pending refresh.
            Observable.just(true)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(value: Boolean) {
                        if (isVisible) {
                            fetchTrackList()
                        } else {
                            markPendingRefresh()
                        }
                    }
                }, IgnoreErrorConsumer)
                .addTo(this@PlaylistDetailViewModel)
        }
    }

    /**
     * 收藏状态（仅对我的喜歌歌单生效）
     */
    private fun observePlaylistUpdates() {
        // Called only from requestTrackList, for pages whose playlist is the favorite one.
        collectSync?.addListener(favoriteSyncListener)
    }

    override fun loadTrackList(trackListId: String, context: EventContext?) {
        // Starts the change and collect-state observers after the base load.
        super.loadTrackList(trackListId, context)
        observeTrackChanges()
        observeSyncStates()
    }

    override fun reload() {
        super.reload()
        observeTrackChanges()
        observeSyncStates()
    }

    override fun requestTrackList(trackListId: String, cursor: String?): Observable<TrackListPageData<Playlist>> {
        // A missing repository becomes an error observable carrying a NullPointerException instead
        // of an empty page.
        return getPlaylistRepo()?.let {
            it.fetchPlaylistDetail(trackListId, cursor)
                .map {
                    val tracks: List<Track> = it.tracks.map { it.toTrack() }
                        .let { trackList ->
                            if (it.playlist.toPlaylist().isFavoritePlaylist() && it.playlist.toPlaylist().isPlaylistOwner()) {
                                trackList.filter { it.isCollect }
                            } else {
                                trackList
                            }
                        }
                    it.playlist.toPlaylist().apply {
                        withPageContext(this@PlaylistDetailViewModel.eventContext)
                        // Binding happens inside map, so currentPlaylist is set before the base
                        // class receives the page.
                        bindPlaylistInternal(this)
                        setEventPage(this)
                    }.let { playlist ->
                        TrackListPageData<Playlist>(
                            data = playlist,
                            trackList = tracks,
                            hasMore = it.hasMore,
                            cursor = it.nextCursor
                        )
                    }
                }
                .doOnNext {
                    // Favorite playlists also listen for collect sync changes so the list can
                    // refresh.
                    if (it.data?.isFavoritePlaylist() == true) {
                        observePlaylistUpdates()
                    }
                }
        } ?: Observable.error(NullPointerException("PlaylistViewModel get repository null"))
    }

    override fun onLoadError(t: Throwable) {
        // Shows the converted error's message as a toast only when a message is present.
        t.toLunaError().msg?.let { msg ->
            StringUtil.ifNotEmpty(msg) {
                toastMessage.value = it
            }
        }
    }

    private fun setEventPage(data: Playlist) {
        // Only the owner's favorite playlist switches the event page; other playlists keep theirs.
        if (data.isFavoritePlaylist() && data.isPlaylistOwner()) {
            eventContext?.page = Page("favorite_track")
        }
    }

    /**
     * Counts as empty until a playlist is bound, even if tracks exist.
     */
    override fun isTracksEmpty(): Boolean = super.isTracksEmpty() || currentPlaylist == null

    override fun onTrackClick(navigator: Navigator, data: TrackItem) {
        if (data.track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
        } else {
            currentPlaylist?.let {
                val eventContext = it.eventContext
                // The queue holds every loaded track and starts at the clicked track's id.
                val playableQueue = tracks.toPlayableList(ContentSource.origin)
                    .toPlayableQueue(eventContext, dataSource = PlayerDataSource.MEMORY)
                PlaylistPlaySource(
                    playlist = it,
                    playableQueue = playableQueue,
                    context = eventContext ?: return@let,
                    startPlayableId = data.track.id
                ).let { playSource ->
                    PlayingServiceLocator.getPlayingService()?.playBySource(playSource, navigator)
                }
            }
        }

    }

    fun playAll(navigator: Navigator) {
        currentPlaylist?.let {
            val eventContext = it.eventContext
            // Refuses to play when the playlist reports zero tracks or none have been loaded
            // locally.
            if (it.countTracks == 0 || tracks.isEmpty()) {
                ToastHelper.showToast(R.string.explore_artist_toast_no_tracks)
            } else {
                val playableQueue = tracks.toPlayableList(ContentSource.origin)
                    .toPlayableQueue(eventContext, dataSource = PlayerDataSource.MEMORY)
                PlaylistPlaySource(
                    playlist = it,
                    playableQueue = playableQueue,
                    context = eventContext ?: return@let,
                    startPlayableId = null
                ).let { playSource ->
                    PlayingServiceLocator.getPlayingService()?.playBySource(
                        playSource,
                        navigator,
                        ClickType.PLAY
                    )
                }
            }
        }
    }

    override fun setTrackListData(trackListType: Playlist) {
        super.setTrackListData(trackListType)
        // Seeds the count from the shared count; later changes arrive through trackCountListener.
        trackCount.setValue(trackListType.getShareCount())
    }

    override fun getTrackEventContext(): EventContext? = currentPlaylist?.eventContext

    override fun onCleared() {
        // Detaches all three listeners that this view model registers before the base cleanup.
        getPlaylistCollectRepository()?.removeListener(syncStateListener)
        collectSync?.removeListener(favoriteSyncListener)
        getPlaylist()?.let {
            it.getShareCountService()?.removeListener(trackCountListener)
        }

        super.onCleared()
    }

    /**
     * Handles a successful remote removal: it marks load success, prunes the deleted track
     * locally, refreshes the adapter and shows a toast.
     */
    class DeleteTrackConsumer(
        private val viewModel: PlaylistDetailViewModel,
        val track: Track,
    ) : Consumer<PlaylistDeleteTrack> {

        override fun accept(result: PlaylistDeleteTrack?) {
            viewModel.loadState2.value = LoadState.success()

            // Matches by id, so every local entry with the deleted track's id is removed.
            viewModel
                .tracks
                .removeAll(
                    SameTrackPredicate(this)
                )

            viewModel
                .queueAdapter
                .applyEntity(TrackListEntity(viewModel.tracks, false))

            viewModel.toastMessage.value = getString(R.string.explore_delete_track_success)
        }

    }
}
