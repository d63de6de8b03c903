/*
 * Loads one artist's detail through a cached network request and turns it into a flat list of
 * sections (hot tracks, hot albums, an about block), published as main-thread LiveData along with
 * load, playing and track-count states. loadArtist must be called first: it stores the artist id
 * and event context, registers the playback, account, download, follow-sync and collect-sync
 * listeners, then starts fetchArtistDetail. Each response is stored in fields and split into
 * trackItems, albumItems and aboutItems, which postCombinedItems joins in that fixed order. Later
 * playback, collect and download changes rebuild only the track section and repost the joined
 * list, and onCleared removes the listeners.
 */
package com.talrabex.biz.me.tab.musician.list

import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.album.AlbumItem
import com.talrabex.biz.me.tab.musician.list.album.SeeAllAlbumItem
import com.talrabex.biz.me.tab.musician.list.artist.ArtistIntroductionItem
import com.talrabex.biz.me.tab.musician.list.title.TitleViewData
import com.talrabex.biz.me.tab.musician.list.track.SeeAllViewData
import com.talrabex.biz.me.tab.musician.list.track.toHolderData
import com.talrabex.biz.me.tab.musician.load.LoadStateMapper
import com.talrabex.biz.explore.artist.net.ArtistDetailResponse
import com.talrabex.biz.me.tab.musician.net.ArtistRepository
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.getCollectStatus
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.net.entity.artist.ArtistProfile
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.sync.getArtistSyncService
import com.talrabex.common.arch.sync.handleStateChange
import com.talrabex.common.arch.sync.handleStateChangeV2
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.sync.getCollectSync
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.tea.fillRankAfter
import com.talrabex.common.arch.tea.fillRankWithDefault
import com.talrabex.common.arch.tea.withFromDataContext
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.widget.album.getCoverUrl
import com.talrabex.common.arch.widget.album.getReleaseDate
import com.talrabex.common.arch.widget.album.getTitle
import com.talrabex.common.arch.widget.album.getTrackCount
import com.talrabex.common.arch.widget.artist.title
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.account.AccountListenerAdapter
import com.talrabex.common.account.AccountManager
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.ext.getScheduler
import com.talrabex.common.player.ext.isPlaying
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.util.ext.getString

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class MusicianListViewModel : BaseViewModel() {

    /**
     * Written only through setValueOnMainThread, so they can be updated from whatever scheduler
     * delivers the response or runs a rebuild.
     */
    private val loadState = MainThreadLiveData<LoadState>()
    private val playingState = MainThreadLiveData<Boolean>()
    private val followStatus = MainThreadLiveData<FollowStatus>()
    /**
     * Holds the artist's title text taken from Artist.title, not the artist object itself.
     */
    private val artistItem = MainThreadLiveData<String>()
    private val trackCount = MainThreadLiveData<Int>()
    private val items = MainThreadLiveData<List<MusicianItem>>()

    /**
     * Both are looked up once at construction and may be null; without a play queue the playing
     * state is never posted and download or collect changes trigger no rebuild, and without a
     * repository fetchArtistDetail does nothing.
     */
    private val player: PlayerController? = PlayingServiceLocator.getService()?.getPlayQueue()
    private val repository: ArtistRepository? = UserPluginStore.getPlugin(ArtistRepository::class.java)

    /**
     * Set by loadArtist; fetchArtistDetail returns early while this is null or empty.
     */
    private var artistId: String? = null
    private var eventContext: EventContext? = null
    /**
     * Replaced on every successful response and becomes null when the response has no artistInfo,
     * which makes onNavigate and playTrack return without playing anything.
     */
    private var artist: Artist? = null
    private var artistProfile: ArtistProfile? = null
    private var playSource: PlaySource? = null
    /**
     * Kept after the response so track rows can be rebuilt when playback, collect or download
     * state changes, without a new request.
     */
    private var trackList: PageData<Track>? = null

    /**
     * Section caches joined by postCombinedItems; a null section is skipped, and albumItems and
     * aboutItems are only assigned when the response carries that section's data.
     */
    private var trackItems: List<MusicianItem>? = null
    private var albumItems: List<MusicianItem>? = null
    private var aboutItems: List<MusicianItem>? = null

    /**
     * Any playback state change rebuilds the track rows so the current-track marking follows the
     * player, then reposts the list and the playing flag.
     */
    private val playerListener = object : PlayQueueObserver {
        override fun onPlayableStateChanged(target: IPlayable, state: PlaybackState) {
            buildTrackItems()
            postCombinedItems()
            postPlayingState()
        }
    }

    /**
     * Ignores changes until an artist has loaded; handleStateChange on the one-element list tells
     * whether any change concerned this artist, and only then are follow status and header
     * reposted.
     */
    private val followSyncListener = object : StateListener<FollowStatus> {
        override fun onStatesChanged(changes: List<Pair<String, FollowStatus>>) {
            val currentArtist = artist ?: return
            if (listOf(currentArtist).handleStateChange(changes)) {
                postFollowStatus(currentArtist)
                postArtistHeader(currentArtist)
            }
        }
    }
    /**
     * After login the sync listeners are added again and the detail is fetched again through
     * registerSyncListeners, so follow and collect state are read for the new account.
     */
    private val accountListener = object : AccountListenerAdapter() {
        override fun onLoggedIn() {
            registerSyncListeners()
            DownloadManager.addListener(downloadListener)
        }
    }

    /**
     * Groups the added items by download state and reacts only if at least one is COMPLETE or
     * NONE; for example one COMPLETE and two in other states passes the whole list of three to
     * onDownloadChanged.
     */
    private val downloadListener = object : DownloadListener {
        override fun onDownloadablesAdded(list: List<Downloadable>) {
            val groupList = list.groupBy { it.state }
            if (!groupList[DownloadState.COMPLETE].isNullOrEmpty() || !groupList[DownloadState.NONE].isNullOrEmpty()) {
                onDownloadChanged(list)
            }
        }
    }

    /**
     * Rebuilds only when a changed id matches a loaded hot track; the rebuild is scheduled on the
     * player and its subscription is tied to this view model through addTo.
     */
    private val trackStateListener = object : StateListener<CollectState> {
        override fun onStatesChanged(changes: List<Pair<String, CollectState>>) {
            val recs = trackList ?: return
            val ids = recs.items?.map { it.id } ?: return
            if (changes.any{ ids.contains(it.first) }) {
                player?.scheduleOnPlayer {
                    buildTrackItems()
                    postCombinedItems()
                }?.addTo(this@MusicianListViewModel)
            }
        }
    }

    fun getLoadState(): MainThreadLiveData<LoadState> = loadState
    fun getPlayingState(): MainThreadLiveData<Boolean> = playingState
    fun getTrackCount(): MainThreadLiveData<Int> = trackCount
    fun getItems(): MainThreadLiveData<List<MusicianItem>> = items

    /**
     * Entry point of the screen: stores id and context, registers every listener, then issues the
     * first request.
     */
    fun loadArtist(id: String?, evCtx: EventContext?) {
        artistId = id
        eventContext = evCtx
        player?.setPlaybackListener(playerListener)
        AccountManager.addListener(accountListener)
        DownloadManager.addListener(downloadListener)
        getArtistSyncService()?.addListener(followSyncListener)
        getCollectSync()?.addListener(trackStateListener)
        fetchArtistDetail()
    }

    private fun registerSyncListeners() {
        getArtistSyncService()?.addListener(followSyncListener)
        getCollectSync()?.addListener(trackStateListener)
        fetchArtistDetail()
    }

    /**
     * Each call posts loading and issues a new request whose subscription is tied to this view
     * model, so it can be called again after an error.
     */
    fun fetchArtistDetail() {
        val repo = repository
        val id = artistId

        // With no repository or id the problem is handed to a_2.a and no loading state is posted.
        if (repo == null || id.isNullOrEmpty()) {
            a_2.a(IllegalStateException("invalid state: repo: $repo, artistId: $id"))
            return
        }
        loadState.setValueOnMainThread(LoadState.loading())
        // Cache-first request keyed by the artist id, with cached entries kept for up to 604800000
        // ms.
        CachedNetRequest(
            repo.getArtistDetail(id),
            ArtistDetailResponse::class.java,
            LoadStrategy.cacheFirst(),
            IdCacheKeyProvider(id),
            // 7 days in milliseconds
            604800000L,
            false
        )
            .observeOn(resolveScheduler())
            .subscribe({ applyArtistDetail(it) }, { postLoadError(it) })
            .addTo(this)
    }

    /**
     * Order matters: artist is set first because buildSections reads artist?.context, playSource
     * is updated before postPlayingState reads it, and the sections are built before
     * postCombinedItems joins them.
     */
    private fun applyArtistDetail(response: ArtistDetailResponse) {
        artist = response.artistInfo?.toArtist()?.withPageContext(eventContext)
        artistProfile = response.artistInfo?.artistProfile
        loadState.setValueOnMainThread(LoadState.loaded())
        updatePlaySource(artist)
        buildSections(response)
        postFollowStatus(artist)
        postArtistHeader(artist)
        postTrackCount(artist)
        postPlayingState()
        postCombinedItems()
    }

    /**
     * LoadStateMapper turns the throwable into the error state shown by the page.
     */
    private fun postLoadError(e: Throwable) {
        loadState.setValueOnMainThread(LoadStateMapper.toLoadState(e))
    }

    /**
     * Uses the play queue's scheduler when one exists, otherwise RxJava's computation pool.
     */
    private fun resolveScheduler(): Scheduler {
        return player?.getScheduler() ?: Schedulers.computation()
    }

    /**
     * Leaves the previous playSource in place when artist or event context is missing; the null
     * track id asks for the artist-level source.
     */
    private fun updatePlaySource(artist: Artist?) {
        val context = eventContext
        if (artist != null && context != null) {
            playSource = resolvePlaySource(context, artist, null)
        }
    }

    /**
     * Produces a title row, one row per track marked against the currently playing track, and a
     * See all row when more exist; for example five tracks with hasMore give seven rows. A missing
     * or empty list leaves trackItems unchanged.
     */
    private fun buildTrackItems() {
        val recs = trackList ?: return
        val tracks = recs.items ?: return
        if (tracks.isEmpty()) return
        val playable = player?.getCurrentPlayable() as? TrackPlayable
        val current = playable?.track

        val items = mutableListOf<MusicianItem>()
        items.add(TitleViewData(getString(R.string.me_artist_title_hot_track)))
        items.addAll(tracks.map { it.toHolderData(current) })
        if (recs.hasMore) {
            items.add(SeeAllViewData())
        }
        trackItems = items
    }

    /**
     * Tracks and albums inherit the artist's context; the album section is built only when albums
     * are non-empty, and the about section needs both name and intro, returning before assignment
     * if either is null.
     */
    private fun buildSections(response: ArtistDetailResponse) {
        val tracks = response.hotTracks?.map { it.toTrack().withFromDataContext(artist?.context) }
        trackList = tracks?.toPageData(hasMore = response.hasMoreTracks == true)
        trackList?.fillRankAfter(null)
        buildTrackItems()

        val albums = response.hotAlbums?.map { it.toAlbum().withFromDataContext(artist?.context) }
        albums?.fillRankWithDefault()
        if (!albums.isNullOrEmpty()) {
            val items = mutableListOf<MusicianItem>()
            items.add(TitleViewData(getString(R.string.me_artist_title_hot_album)))
            items.addAll(albums.map { toAlbumItem(it) })
            if (response.hasMoreAlbums == true) {
                items.add(SeeAllAlbumItem())
            }
            albumItems = items
        }

        val name = response.artistInfo?.artistProfile?.name ?: return
        val intro = response.artistInfo?.artistProfile?.intro ?: return
        val items = mutableListOf<MusicianItem>()
        items.add(TitleViewData(getString(R.string.me_artist_title_about)))
        // Name and intro are joined with a full-width comma.
        items.add(ArtistIntroductionItem("$name，$intro"))
        aboutItems = items
    }

    /**
     * Builds a new list on every call in the fixed order tracks, albums, about.
     */
    private fun postCombinedItems() {
        val combined = ArrayList<MusicianItem>()
        trackItems?.let { combined.addAll(it) }
        albumItems?.let { combined.addAll(it) }
        aboutItems?.let { combined.addAll(it) }
        items.setValueOnMainThread(combined)
    }

    private fun postArtistHeader(artist: Artist?) {
        if (artist == null) {
            return
        }
        artistItem.setValueOnMainThread(artist.title)
    }

    private fun postTrackCount(artist: Artist?) {
        if (artist == null) {
            return
        }
        trackCount.setValueOnMainThread(artist.countTracks)
    }

    /**
     * Posts false while no playSource has been resolved yet.
     */
    private fun postPlayingState() {
        val player = player ?: return
        val playing = playSource?.isPlaying(player) ?: false
        playingState.setValueOnMainThread(playing)
    }

    private fun postFollowStatus(artist: Artist?) {
        if (artist == null) {
            return
        }
        followStatus.setValueOnMainThread(artist.getCollectStatus())
    }

    private fun toAlbumItem(album: Album): AlbumItem {
        return AlbumItem(
            album.getCoverUrl(),
            album.getTitle(),
            album.getReleaseDate(),
            album.getTrackCount(),
            album
        )
    }

    /**
     * Plays or pauses the whole artist; needs a loaded artist, a stored event context and a
     * positive track count, showing a toast only in the zero-track case and returning silently
     * otherwise.
     */
    fun onNavigate(navigator: Navigator) {
        val artist = artist ?: return
        val evCtx = buildEventContext(artist) ?: return
        if (artist.countTracks <= 0) {
            ToastHelper.showToast(R.string.me_artist_toast_no_tracks)
            return
        }
        val source = resolvePlaySource(evCtx, artist, null) ?: return
        PlayingServiceLocator.getService()?.playBySource(source, navigator, ClickType.PLAY_OR_PAUSE)
    }

    /**
     * Null when the explore service is absent or returns something that is not a PlaySource.
     */
    private fun resolvePlaySource(evCtx: EventContext, artist: Artist, trackId: String?): PlaySource? {
        return ExploreServiceHolder.exploreService?.getArtistSource(evCtx, artist, trackId) as? PlaySource
    }

    /**
     * The unplayable check comes before the artist checks, so the toast appears even before detail
     * has loaded; the click event is logged only after playback was requested.
     */
    fun playTrack(track: Track, navigator: Navigator) {
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }
        val artist = artist ?: return
        val evCtx = buildEventContext(artist) ?: return
        // Passes the track's id so the source is resolved for this track within the artist.
        val source = resolvePlaySource(evCtx, artist, track.id) ?: return
        PlayingServiceLocator.getService()?.playBySource(source, navigator)
        track.getLogger()?.log(GroupClickEvent())
    }

    /**
     * Works on a clone so setting group id and type never changes the stored eventContext; null
     * when loadArtist received no context.
     */
    private fun buildEventContext(artist: Artist): EventContext? {
        val ctx = eventContext?.clone() ?: return null
        ctx.groupId = artist.groupId()
        ctx.groupType = artist.groupType()
        return ctx
    }

    fun getArtistProfile(): ArtistProfile? = artistProfile

    /**
     * isCollected is the current state, so true uncollects and false collects; unplayable tracks
     * only show a toast and keep their state.
     */
    fun changeTrackState(track: Track, isCollected: Boolean) {
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
        } else if (isCollected) {
            track.unCollectTrack()
        } else {
            track.collectTrack()
        }
    }

    fun sendAlbumClickEvent(album: Album) {
        album.getLogger()?.log(GroupClickEvent())
    }

    /**
     * Ids go into a set for lookup; a rebuild is scheduled only when a loaded hot track matches,
     * and nothing happens without a player.
     */
    fun onDownloadChanged(list: List<Downloadable>) {
        val ids = list.map { it.downloadableId }.toSet()
        val recs = trackList?.items ?: return
        if (recs.any{ ids.contains(it.id) }) {
            player?.scheduleOnPlayer {
                buildTrackItems()
                postCombinedItems()
            }?.addTo(this)
        }
    }

    /**
     * Removes the listeners added in loadArtist and after login before the view model goes away.
     */
    override fun onCleared() {
        super.onCleared()
        AccountManager.removeListener(accountListener)
        DownloadManager.removeListener(downloadListener)
        player?.removePlaybackListener(playerListener)
        getArtistSyncService()?.removeListener(followSyncListener)
        getCollectSync()?.removeListener(trackStateListener)
    }
}
