/*
 * Drives an artist's track page by fetching the artist detail once, then paging that artist's
 * tracks and merging each page into trackLoader. Results are published through main-thread
 * LiveData: load state, list items, whether this artist is playing, the more-pages flag and the
 * track count. init registers a playback observer and a collect-state listener, and both rebuild
 * the item list so the current-track and collected markers stay up to date. Play actions build an
 * ArtistPlaySource with a cloned event context and pass it to the playing service. onCleared
 * removes both listeners.
 */
package com.talrabex.biz.explore.artist.track

import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.artist.ArtistRepo
import com.talrabex.biz.explore.artist.list.ArtistListItem
import com.talrabex.biz.explore.artist.list.track.toHolderData
import com.talrabex.biz.explore.artist.net.ArtistDetailResponse
import com.talrabex.biz.explore.artist.player.ArtistPlaySource
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.merge
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.playconvert.toPlayableData
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.tea.fillRankAfter
import com.talrabex.common.arch.tea.withFromDataContext
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.ext.isPlaying
import com.talrabex.common.player.ext.observeOnPlayer
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger

class ArtistTrackViewModel : BaseViewModel() {

    /**
     * Context passed in through init. buildEventContext clones it before setting group fields, so
     * the stored instance keeps its own values.
     */
    private var eventContext: EventContext? = null
    var artistId: String? = null
        private set
    private var artist: Artist? = null
    private var playSource: ArtistPlaySource? = null

    val loadState = MainThreadLiveData<LoadState>()
    val trackItems = MainThreadLiveData<List<ArtistListItem>>()
    val artistPlaying = MainThreadLiveData<Boolean>()
    val hasMore = MainThreadLiveData<Boolean>()
    val trackCount = MainThreadLiveData<Int>()

    /**
     * Holds all merged pages so far. Null means no page has arrived yet, and loadData and
     * publishTrackError use that to tell a first load from paging. Its cursor selects the next
     * page.
     */
    private var trackLoader: PageData<Track>? = null

    /**
     * Resolved once at construction. If the service or its queue is absent, no playback listener
     * is registered and updateArtistPlaying publishes nothing.
     */
    private val playQueue: PlayerController? = run {
        PlayingServiceLocator.getService()?.getPlayQueue()
    }

    private val playbackListener = object : PlayQueueObserver {
        override fun onPlayableBufferState(playable: IPlayable, state: PlaybackState) {
            publishTrackItems()
            updateArtistPlaying()
        }
    }

    private val artistRepository = UserPluginStore.getPlugin(ArtistRepo::class.java)

    fun init(eventContext: EventContext?, artistId: String?) {
        this.eventContext = eventContext
        this.artistId = artistId
        playQueue?.setPlaybackListener(playbackListener)
        collectSync?.addListener(syncListener)
        loadData()
    }

    fun loadData() {
        val repo = artistRepository
        val id = artistId
        // A missing repository plugin or an empty id ends the load with serverError before any
        // request is made.
        if (repo == null || id.isNullOrEmpty()) {
            loadState.value = LoadState.serverError
            return
        }

        // 只在初次加载（trackLoader 尚为空）时展示 loading，分页增量时不阻塞 UI
        if (trackLoader == null) {
            loadState.value = LoadState.loading
        }

        // 已有歌手数据（分页增量阶段）→ 跳过详情请求
        if (artist == null) {
            // artist stays null if the response had no artistInfo, so a later loadData call asks
            // for the detail again instead of paging.
            requestArtistDetail(repo, id)
        } else {
            requestTrackList(repo, id)
        }
    }

    // ============ 歌手详情 ============

    private fun requestArtistDetail(repo: ArtistRepo, id: String) {
        // The response is cached under the artist id, so reopening the same artist can be answered
        // from the cache according to the default strategy.
        val request = CachedNetRequest(
            repo.fetchArtistDetail(id),
            ArtistDetailResponse::class.java,
            LoadStrategy.defaultStrategy(),
            IdCacheKeyProvider(id),
            // 缓存 7 天
            604800000L,
            false
        )
        // addTo(this) ties the subscription to this view model, so it is disposed along with it.
        request
            .observeOnPlayer(playQueue)
            .subscribe({ response ->
                onArtistLoaded(repo, id, response)
            }, { throwable ->
                publishArtistError(throwable)
            }).addTo(this)
    }

    /**
     * updatePlaySource must run before updateArtistPlaying because the latter reads playSource.
     * Tracks are requested only afterwards, so applyTrackResult can tag the page with
     * artist?.context.
     */
    private fun onArtistLoaded(repo: ArtistRepo, id: String, response: ArtistDetailResponse) {
        val artistBo = response.artistInfo?.toArtist()?.withPageContext(eventContext)
        artist = artistBo
        updatePlaySource()
        updateArtistPlaying()
        updateTrackCount()
        requestTrackList(repo, id)
    }

    private fun publishArtistError(throwable: Throwable) {
        loadState.value = throwable.toLoadState()
    }

    // ============ 歌曲 ============

    private fun requestTrackList(repo: ArtistRepo, id: String) {
        // On the first page trackLoader is null, so a null cursor is passed.
        repo.fetchArtistTracks(id, trackLoader?.cursor)
            .observeOnPlayer(playQueue)
            .subscribe({ data ->
                applyTrackResult(data)
            }, { throwable ->
                publishTrackError(throwable)
            }).addTo(this)
    }

    private fun applyTrackResult(data: PageData<Track>) {
        data.withFromDataContext(artist?.context)
        // This runs before the merge, so it sees only the pages loaded earlier and not the new
        // one.
        data.fillRankAfter(trackLoader)
        trackLoader = trackLoader.merge(data)
        loadState.value = LoadState.unknownError
        // Evaluates to false when no loader exists or when the merged loader reports no further
        // pages.
        hasMore.value = trackLoader?.hasMore == true
        publishTrackItems()
    }

    private fun publishTrackError(throwable: Throwable) {
        // Once at least one page is shown, a paging failure leaves loadState and the list
        // unchanged and only refreshes hasMore.
        if (trackLoader == null) {
            loadState.value = throwable.toLoadState()
        }
        hasMore.value = trackLoader?.hasMore == true
    }

    // ============ 状态更新 ============

    private fun updatePlaySource() {
        // playSource is built only when both an event context and an artist exist. Otherwise it
        // stays null and updateArtistPlaying publishes false.
        val context = eventContext ?: return
        val artistBo = artist ?: return
        playSource = ArtistPlaySource(artistBo, context, null)
    }

    private fun publishTrackItems() {
        // Nothing is published until the first page is merged, so playback callbacks before then
        // do not touch trackItems.
        trackLoader?.items?.let {
            trackItems.value = toTrackItems(it)
        }
    }

    private fun updateArtistPlaying() {
        val queue = playQueue ?: return
        artistPlaying.value = playSource?.isPlaying(queue) ?: false
    }

    private fun updateTrackCount() {
        val artistBo = artist ?: return
        trackCount.value = artistBo.countTracks
    }

    // ============ holder 转换 ============

    private fun toTrackItems(tracks: List<Track>): List<ArtistListItem> {
        // Only a TrackPlayable yields a current track. Any other playable, or no queue, gives
        // null, and no item is marked as current.
        val currentTrack = (playQueue?.getCurrentPlayable() as? TrackPlayable)?.track
        return tracks.map { track ->
            track.toHolderData(currentTrack)
        }
    }

    // ============ 播放 ============

    fun playArtist(navigator: Navigator) {
        // The whole-artist source has no start track and uses PLAY_OR_PAUSE. It is built fresh and
        // does not reuse the playSource field.
        val artistBo = artist ?: return
        val context = buildEventContext(artistBo) ?: return
        val playSource = ArtistPlaySource(artistBo, context, null)
        PlayingServiceLocator.getService()?.playBySource(playSource, navigator, ClickType.PLAY_OR_PAUSE)
    }

    fun playTrack(track: Track, navigator: Navigator) {
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }

        val artistBo = artist ?: return
        val context = buildEventContext(artistBo) ?: return

        // The queue is made from every loaded page. Before the first page it is null and the
        // source gets no explicit queue.
        val queue = trackLoader?.toPlayableData(ContentSource.origin)
            ?.toPlayableQueue(context)

        // The tapped track's id marks where playback starts within that queue.
        val playSource = ArtistPlaySource(artistBo, context, track.id, queue)

        PlayingServiceLocator.getService()?.playBySource(playSource, navigator)

        // Logged only after the play request is issued. Unplayable tracks, a missing artist or a
        // missing context return earlier without logging.
        track.getLogger()?.log(GroupClickEvent())
    }

    private fun buildEventContext(artist: Artist): EventContext? {
        // Returns null when init received no event context, which makes both play methods return
        // silently.
        return eventContext?.clone()?.apply {
            groupId = artist.groupId()
            groupType = artist.groupType()
        }
    }

    // ============ 歌曲收藏操作 ============

    fun updateTrackLike(track: Track, isDone: Boolean) {
        // Unplayable tracks can be neither collected nor uncollected; the user sees the same toast
        // as when trying to play them.
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }
        if (isDone) {
            track.collectTrack()
        } else {
            track.unCollectTrack()
        }
    }

    // ============ 收藏状态同步 ============

    private val syncListener = TrackSyncListener()

    /**
     * 监听收藏状态变化
     * 收藏/取消后重建歌曲列表以更新收藏状态
     */
    private inner class TrackSyncListener : StateListener<CollectState> {
        // For example, if states only name ids that are not on a loaded page, nothing is rebuilt.
        // If no page is loaded, the method returns at once. The rebuild is scheduled through the
        // play queue and tied to the view model's lifetime.
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            val trackIds = trackLoader?.items?.map { it.id } ?: return
            val hasAffectedTrack = states.any { it.first in trackIds }
            if (!hasAffectedTrack) return
            playQueue?.scheduleOnPlayer {
                publishTrackItems()
            }?.addTo(this@ArtistTrackViewModel)
        }
    }

    /**
     * Removes the same listener instances that init registered, so the service and sync store stop
     * calling into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        playQueue?.removePlaybackListener(playbackListener)
        collectSync?.removeListener(syncListener)
    }
}
