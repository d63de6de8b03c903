/*
 * Backs an artist detail page. It loads one artist's detail through a cache-first network request
 * and turns the response into header, follow, subtitle, track-count and playing-state LiveData. It
 * also flattens the hot-track, album and about sections into one list. bindArtist must be called
 * first: it stores the id and event context, registers listeners with the player queue, account,
 * follow sync, collect sync and download manager, and starts the load. Those listeners rebuild the
 * hot-track section and re-merge the list when playback, collect state or downloads change, and
 * onCleared unregisters them.
 */
package com.talrabex.biz.explore.artist

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.artist.header.ArtistHeaderData
import com.talrabex.biz.explore.artist.list.ArtistListItem
import com.talrabex.biz.explore.artist.list.about.IntroductionModel
import com.talrabex.biz.explore.artist.list.album.AlbumGridModel
import com.talrabex.biz.explore.artist.list.album.SeeAllAlbumModel
import com.talrabex.biz.explore.artist.list.title.TitleData
import com.talrabex.biz.explore.artist.list.track.SeeAllItem
import com.talrabex.biz.explore.artist.list.track.toHolderData
import com.talrabex.biz.explore.artist.net.ArtistDetailResponse
import com.talrabex.biz.explore.artist.player.ArtistPlaySource
import com.talrabex.biz.explore.common.state.LoadStateMapper
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.account.AccountListenerAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.getCollectStatus
import com.talrabex.common.arch.db.entity.isCollect
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.net.entity.artist.ArtistProfile
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collect
import com.talrabex.common.arch.sync.getArtistSyncService
import com.talrabex.common.arch.sync.handleStateChange
import com.talrabex.common.arch.sync.unCollect
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.sync.collectSync
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.arch.tea.fillRank
import com.talrabex.common.arch.tea.fillRankAfter
import com.talrabex.common.arch.tea.withFromDataContext
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.album.getCoverUrl
import com.talrabex.common.arch.widget.album.getReleaseDate
import com.talrabex.common.arch.widget.album.getTrackCount
import com.talrabex.common.arch.widget.album.getTitle as getAlbumTitle
import com.talrabex.common.arch.widget.artist.getBigAvatarUrl
import com.talrabex.common.arch.widget.artist.getFansCount
import com.talrabex.common.arch.widget.artist.getTitle as getArtistTitle
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.ext.getScheduler as getPlayerScheduler
import com.talrabex.common.player.ext.isPlaying
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.getString4
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ArtistViewModel : BaseViewModel() {

    // 各板块数据
    private var hotTracks: PageData<Track>? = null
    /**
     * Each section list already holds its title row and any trailing see-all row; null means the
     * section is absent, and mergeItems skips it.
     */
    private var trackItems: List<ArtistListItem>? = null
    private var albumItems: List<ArtistListItem>? = null
    private var aboutItems: List<ArtistListItem>? = null

    /**
     * Set only by updatePlaySource, when both the artist and eventContext are present; read only
     * by updatePlayingState to decide isPlayingArtist.
     */
    private var playSource: ArtistPlaySource? = null

    // ===== LiveData =====
    val loadState = MainThreadLiveData<LoadState>()
    val isPlayingArtist = MainThreadLiveData<Boolean>()
    val header = MainThreadLiveData<ArtistHeaderData?>()
    val followStatus = MainThreadLiveData<FollowStatus>()
    val pageTitle = MainThreadLiveData<String>()
    val subtitle = MainThreadLiveData<String>()
    val trackCount = MainThreadLiveData<Int?>()
    val items = MainThreadLiveData<List<ArtistListItem>>()

    var artist: Artist? = null
        private set
    var artistProfile: ArtistProfile? = null
        private set
    private var artistId: String? = null
    private var eventContext: EventContext? = null

    /**
     * Both are resolved once, when the view model is built. A null queue turns off playing-state
     * updates and every scheduled rebuild; a null repo makes loadArtist report an error and
     * return.
     */
    private val playerQueue = PlayingServiceLocator.getService()?.getPlayQueue()
    private val artistRepo = UserPluginStore.getPlugin(ArtistRepo::class.java)

    // ===== Listeners =====

    private val playerListener = object : PlayQueueObserver {
        // Any playable state change rebuilds the hot-track rows so the current-track marker
        // follows playback, then re-merges the list and recomputes whether this artist's source is
        // playing.
        override fun onPlayableStateChanged(playable: IPlayable, state: PlaybackState) {
            buildHotTracks()
            mergeItems()
            updatePlayingState()
        }
    }

    private val followSyncListener = object : StateListener<FollowStatus> {
        override fun onStatesChanged(states: List<Pair<String, FollowStatus>>) {
            artist?.let {
                // The artist is wrapped in a one-element list for handleStateChange, and the
                // follow status and subtitle are refreshed only when that call returns true.
                if (listOf(it).handleStateChange(states)) {
                    updateFollowStatus(it)
                    updateSubtitle(it)
                }
            }
        }
    }

    private val downloadListener = object : DownloadListener {
        override fun onDownloadablesAdded(downloadable: List<Downloadable>) {
            val map = mutableMapOf<DownloadState, MutableList<Downloadable>>()
            for (child in downloadable) {
                map.getOrPut(child.state) { mutableListOf() }.add(child)
            }
            // Downloadables are grouped by state, but only two states matter: a batch with one
            // DOWNLOADING and one COMPLETE item goes on to onDownloadChanged, while a batch of
            // only DOWNLOADING items returns here.
            if (map[DownloadState.COMPLETE].isNullOrEmpty() && map[DownloadState.NONE].isNullOrEmpty()) {
                return
            }
            onDownloadChanged(downloadable)
        }
    }

    private inner class TrackSyncListener : StateListener<CollectState> {
        override fun onStatesChanged(list: List<Pair<String, CollectState>>) {
            val trackIds = hotTracks?.items?.map { it.id }
            // The `return` inside the elvis exits onStatesChanged when no hot tracks are loaded.
            // Otherwise a rebuild is scheduled on the player only if some changed id is a
            // hot-track id, and addTo ties the scheduled work to this view model.
            if (list.any { it.first in (trackIds ?: return) }) {
                playerQueue?.scheduleOnPlayer {
                    buildHotTracks()
                    mergeItems()
                }?.addTo(this@ArtistViewModel)
            }
        }
    }

    private val trackSyncListener = TrackSyncListener()

    private val accountListener = object : AccountListenerAdapter() {
        override fun onLoggedIn() {
            reloadSync()
            DownloadManager.addListener(downloadListener)
        }
    }

    // ===== Data Binding & Loading =====

    /**
     * 首次绑定参数
     */
    fun bindArtist(artistId: String?, eventContext: EventContext?) {
        // loadArtist reads artistId and builds contexts from eventContext, so both are stored
        // before the load starts.
        this.artistId = artistId
        this.eventContext = eventContext

        playerQueue?.setPlaybackListener(playerListener)
        AccountManager.addListener(accountListener)
        getArtistSyncService()?.addListener(followSyncListener)
        collectSync?.addListener(trackSyncListener)
        DownloadManager.addListener(downloadListener)

        loadArtist()
    }

    /**
     * 更新数据同步器
     */
    private fun reloadSync() {
        getArtistSyncService()?.addListener(followSyncListener)
        collectSync?.addListener(trackSyncListener)
        loadArtist()
    }

    /**
     * 加载/刷新数据
     */
    fun loadArtist() {
        val repo = artistRepo
        val id = artistId
        // A missing repo or a null or empty id reports an IllegalStateException to ApmReporter and
        // returns, leaving loadState as it was.
        if (repo == null || id.isNullOrEmpty()) {
            ApmReporter.reportError(IllegalStateException("invalid state: repo: $repo, artistId: $id"))
            return
        }

        // Observers see loading before the cache-first request can deliver anything.
        loadState.setValue(LoadState.loading)

        // 缓存有效期 7 天
        CachedNetRequest(
            repo.fetchArtistDetail(id),
            ArtistDetailResponse::class.java,
            LoadStrategy.cacheFirst(),
            IdCacheKeyProvider(id),
            604800000L,
            false
        )
            .observeOn(getScheduler())
            .subscribe({ response ->
                applyResponse(response)
            }, { e ->
                onLoadError(e)
            })
            .addTo(this)
    }

    /**
     * 处理接口响应
     */
    private fun applyResponse(response: ArtistDetailResponse) {
        val netArtist = response.artistInfo
        val entityArtist = netArtist?.toArtist()
        // The converted artist is tagged with the page context. When artistInfo is null, artist
        // becomes null and the header, follow, subtitle and count updates below return early,
        // keeping their previous values.
        artist = entityArtist?.withPageContext(this.eventContext)
        artistProfile = response.artistInfo?.artistProfile

        loadState.setValue(LoadState.unknownError)

        val artist = this.artist
        // Order matters here. playSource must exist before updatePlayingState reads it, and
        // this.artist is already assigned so buildSections can pass its context to tracks and
        // albums. Every section is built before mergeItems publishes the list.
        updatePlaySource(artist)
        buildSections(response)
        updateHeader(artist)
        updateFollowStatus(artist)
        updatePageTitle()
        updateSubtitle(artist)
        updateTrackCount(artist)
        updatePlayingState()
        mergeItems()
    }

    /**
     * 加载错误处理
     */
    private fun onLoadError(e: Throwable) {
        loadState.setValue(LoadStateMapper.toLoadState(e))
    }

    /**
     * Responses are observed on the player's scheduler when a queue exists, and on
     * Schedulers.computation otherwise.
     */
    private fun getScheduler(): Scheduler {
        return playerQueue?.getPlayerScheduler()
            ?: Schedulers.computation()
    }

    // ===== Header =====

    private fun updatePlaySource(artist: Artist?) {
        // Without an artist or event context, the previous playSource is kept.
        if (artist == null) return
        val context = this.eventContext ?: return
        playSource = ArtistPlaySource(artist, context, null)
    }

    private fun updateHeader(artist: Artist?) {
        if (artist == null) return
        header.setValue(ArtistHeaderData(
            artist.getBigAvatarUrl(),
            artist.getArtistTitle()
        ))
    }

    // ===== Multi-source Data Composition =====

    /**
     * 构建热门歌曲列表
     */
    private fun buildHotTracks() {
        val hotTracks = this.hotTracks
        if (hotTracks == null) return
        // A null page or empty items leaves trackItems unchanged, so a later merge still shows the
        // earlier track rows.
        if (hotTracks.items.isNullOrEmpty()) return

        val current = playerQueue?.getCurrentPlayable()
        // Only a TrackPlayable yields a current track; it is passed into every toHolderData call
        // so each row can compare itself against it.
        val currentTrack = (current as? TrackPlayable)?.track

        val titleItem = TitleData(
            getString4(R.string.explore_artist_title_hot_track)
        )
        val itemKeep = hotTracks.items?.map {
            it.toHolderData(currentTrack)
        }

        val itemList = mutableListOf<ArtistListItem>()
        itemList.add(titleItem)
        itemList.addAll(itemKeep ?: emptyList())

        // For example, 10 hot tracks with hasMore give 12 rows: the title, 10 tracks and one
        // SeeAllItem.
        if (hotTracks.hasMore) {
            itemList.add(SeeAllItem())
        }
        trackItems = itemList
    }

    /**
     * 构建各板块数据
     * Called within applyResponse to build all three sections at once.
     */
    private fun buildSections(response: ArtistDetailResponse) {
        // Hot Tracks section
        val hasMore = response.hasMoreTracks == true
        // hasMore is true only when hasMoreTracks is exactly true; null counts as false.
        val newHotTracks = response.hotTracks?.map { track ->
            track.toTrack().withFromDataContext(this.artist?.context)
        }
        hotTracks = newHotTracks?.toPageData(hasMore = hasMore)
        // Tracks are ranked with fillRankAfter(null), albums below with fillRank, before rows are
        // built from them.
        hotTracks?.fillRankAfter(null)
        buildHotTracks()

        // Hot Albums section
        val albums = response.hotAlbums?.map { albumEntity ->
            albumEntity.toAlbum().withFromDataContext(this.artist?.context)
        }
        albums?.fillRank()
        // The album section is built only when at least one album exists, and SeeAllAlbumModel is
        // added only when hasMoreAlbums is exactly true.
        if (!albums.isNullOrEmpty()) {
            val hasMoreAlbums = response.hasMoreAlbums == true
            val albumList = mutableListOf<ArtistListItem>()
            albumList.add(TitleData(getString4(R.string.explore_artist_title_hot_album)))
            albumList.addAll(albums.map { album ->
                album.toAlbumItem()
            })
            if (hasMoreAlbums) {
                albumList.add(SeeAllAlbumModel())
            }
            albumItems = albumList
        }

        // About section
        val artistName = response.artistInfo?.artistProfile?.name
        val intro = response.artistInfo?.artistProfile?.intro
        // About needs both the name and the intro. The text joins them with a full-width comma, so
        // name "A" and intro "B" give "A，B".
        if (artistName != null && intro != null) {
            val about = mutableListOf<ArtistListItem>()
            about.add(TitleData(getString4(R.string.explore_artist_title_about)))
            about.add(IntroductionModel("$artistName，$intro"))
            aboutItems = about
        }
    }

    /**
     * 合并所有板块数据
     */
    private fun mergeItems() {
        // Sections are always merged in the order tracks, albums, about. A new list is built on
        // each call, so observers never get the previous instance mutated.
        val itemList = mutableListOf<ArtistListItem>()
        trackItems?.let { itemList.addAll(it) }
        albumItems?.let { itemList.addAll(it) }
        aboutItems?.let { itemList.addAll(it) }
        items.setValue(itemList)
    }

    // ===== Play Interaction =====

    /**
     * 更新 trackCount LiveData
     */
    private fun updateTrackCount(artist: Artist?) {
        if (artist == null) return
        trackCount.setValue(artist.countTracks)
    }

    /**
     * 更新播放状态 isPlayingArtist
     */
    private fun updatePlayingState() {
        playerQueue?.let { player ->
            val isPlaying = this.playSource?.isPlaying(player) ?: false
            isPlayingArtist.setValue(isPlaying)
        }
    }

    private fun updateFollowStatus(artist: Artist?) {
        artist ?: return
        followStatus.setValue(artist.getCollectStatus())
    }

    private fun updatePageTitle() {
        pageTitle.setValue("0")
    }

    private fun updateSubtitle(artist: Artist?) {
        artist ?: return
        subtitle.setValue(artist.getFansCount())
    }

    // ===== Navigation & Actions =====

    /**
     * 播放整个歌手
     */
    fun playArtist(navigator: Navigator) {
        // Checks run in this order: artist, then event context, then track count. The no-tracks
        // toast appears only when the first two are present, and a count of zero or less both
        // trigger it.
        val artistSafe = this.artist ?: return
        val contextBuilt = buildEventContext(artistSafe)
            ?: return
        if (artistSafe.countTracks <= 0) {
            ToastHelper.showToast(R.string.explore_artist_toast_no_tracks)
            return
        }
        // A fresh source with a null track id is built from the cloned context that carries the
        // artist's group info; the playSource field is not used here.
        val playSource = ArtistPlaySource(artistSafe, contextBuilt, null)
        PlayingServiceLocator.getService()?.playBySource(
            playSource, navigator, ClickType.PLAY_OR_PAUSE
        )
    }

    /**
     * 播放单曲 + 打点
     */
    fun playTrack(track: Track, navigator: Navigator) {
        // The playability check runs before the artist check, so the toast shows even before the
        // artist has loaded.
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }

        val artistSafe = artist ?: return
        val contextBuilt = buildEventContext(artistSafe) ?: return
        // Passing track.id as the third argument makes the artist source start from this track.
        val playSourceCal = ArtistPlaySource(artistSafe, contextBuilt, track.id)

        PlayingServiceLocator.getService()?.playBySource(playSourceCal, navigator)

        // GroupClickEvent 打点
        track.getLogger()?.log(GroupClickEvent())
    }

    /**
     * 热门歌曲收藏切换
     */
    fun playHotTrackFromList(track: Track, isCollect: Boolean) {
        // No playback starts here: a playable track is collected or uncollected according to
        // isCollect, and an unplayable one only shows a toast.
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }

        if (isCollect) {
            track.collectTrack()
        } else {
            track.unCollectTrack()
        }
    }

    /**
     * 专辑点击
     */
    fun onAlbumClick(album: Album) {
        album.getLogger()?.log(GroupClickEvent())
    }

    /**
     * 关注/取关切换
     */
    fun toggleFollow() {
        val artistSafe = artist ?: return
        // The action follows the artist's current collect state: a followed artist is uncollected,
        // otherwise collected.
        if (artistSafe.isCollect()) {
            artistSafe.unCollect()
        } else {
            artistSafe.collect()
        }
    }

    /**
     * 生命周期释放
     */
    override fun onCleared() {
        super.onCleared()
        // Undoes each registration made in bindArtist, so the player, account, sync and download
        // services stop calling into this view model.
        AccountManager.removeListener(accountListener)
        playerQueue?.removePlaybackListener(playerListener)
        getArtistSyncService()?.removeListener(followSyncListener)
        collectSync?.removeListener(trackSyncListener)
        DownloadManager.removeListener(downloadListener)
    }

    /**
     * 下载回调
     */
    fun onDownloadChanged(downloadable: List<Downloadable>) {
        // Downloadables are matched on `downloadableId` against the hot tracks' `id`. Only a match schedules
        // a rebuild.
        val newIdMap = downloadable.map { it.downloadableId }.toSet()
        // For example, downloadable ids {a, b} against hot ids [b, c] match on b and schedule a
        // rebuild. With no hot tracks, containsNow is null and nothing happens.
        val hotTrackIds = hotTracks?.items?.map { it.id }
        val containsNow = hotTrackIds?.any { it in newIdMap }
        if (containsNow == true) {
            playerQueue?.scheduleOnPlayer {
                buildHotTracks()
                mergeItems()
            }?.addTo(this)
        }
    }

    // ===== Helper Methods =====

    /**
     * Album -> AlbumGridModel
     */
    private fun Album.toAlbumItem(): AlbumGridModel {
        // The album itself is passed last, next to its display fields, so the grid model keeps a
        // reference to it.
        return AlbumGridModel(
            getCoverUrl(),
            getAlbumTitle(),
            getReleaseDate(),
            getTrackCount(),
            this
        )
    }

    /**
     * 复制页面 EventContext 并填入歌手的 group 信息
     */
    private fun buildEventContext(artist: Artist): EventContext? {
        // The page context is cloned so the group fields below do not change the stored
        // eventContext. With no eventContext this returns null, and playArtist and playTrack then
        // return silently.
        val ctx = eventContext?.clone() ?: return null
        ctx.groupId = artist.groupId()
        ctx.groupType = artist.groupType()
        return ctx
    }
}
