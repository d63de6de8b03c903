/*
 * Loads an album's detail and tracks through a plugin-supplied repository and publishes its title,
 * cover, artist, track count, collect state and like count as main-thread live data.
 * requestTrackList maps each fetched page into TrackListPageData, makes the new album current with
 * switchAlbum, and then refreshes every published value from that album. Two listeners keep the
 * collect state and the like count current after loading. Both listeners read the album property,
 * so they react only to keys that match the current album's id. Track clicks and playAlbum build
 * an in-memory play queue from the loaded tracks and hand it to the playing service.
 */
package com.talrabex.biz.explore.album

import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.album.player.AlbumPlaySource
import com.talrabex.biz.explore.common.TrackListPageData
import com.talrabex.biz.explore.common.TrackListViewModel
import com.talrabex.biz.explore.common.item.ExploreItem
import com.talrabex.biz.explore.common.item.ExtraInfoItem
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playconvert.toPlayableList
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.sync.collect
import com.talrabex.common.arch.sync.getCollectService
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.sync.getShareCount
import com.talrabex.common.arch.sync.isCollect
import com.talrabex.common.arch.sync.unCollect
import com.talrabex.common.arch.sync.CollectState
import com.talrabex.common.arch.sync.ShareCountServiceFactory
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.album.getBigCoverUrl
import com.talrabex.common.arch.widget.album.getCopyRight
import com.talrabex.common.arch.widget.album.getTitle
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.sync.StateListener
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.ext.getStringWithArgs
import com.talrabex.common.util.toMillis

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The album property is the single current album. The listeners, the play actions, toggleLike and
 * the extra-info row all read it, and switchAlbum is the only method here that changes it.
 */
class AlbumViewModel : TrackListViewModel<Album>(true) {
    private var album: Album? = null
    val albumTitle = MainThreadLiveData<String>()
    val albumSubtitle = MainThreadLiveData<String>()
    val artistName = MainThreadLiveData<String>()
    val syncState = MainThreadLiveData<CollectState>()
    val likeCount = MainThreadLiveData<Int>()
    val trackCount = MainThreadLiveData<Int>()

    @get:JvmName("albumRepoLazy")
    private val albumRepo by lazy {
        // The plugin store may supply no repository, so getAlbumRepo can return null, and
        // requestTrackList turns that into an error.
        UserPluginStore.getPlugin(AlbumRepository::class.java)
    }

    private val trackListListener = TrackListStateListener(this)
    private val likeCountListener = LikeCountListener(this)

    private class TrackListStateListener(private val owner: AlbumViewModel) : StateListener<CollectState> {
        override fun onStatesChanged(states: List<Pair<String, CollectState>>) {
            // A batch can hold several keys. The state is re-read only when at least one key is
            // the current album's id, and it stays unchanged when no album is loaded yet.
            if (!states.any { (key, _) -> key == owner.album?.id }) {
                return
            }
            owner.refreshSyncState(owner.album)
        }
    }

    // 专辑点赞数发生了变化
    private class LikeCountListener(private val owner: AlbumViewModel) : StateListener<Int> {
        /**
         * The value is taken straight from the event rather than re-queried. If the batch has no
         * key for this album, likeCount keeps its old value.
         */
        override fun onStatesChanged(states: List<Pair<String, Int>>) {
            // Only the first entry for the current album counts.
            states.firstOrNull { (key, _) -> key == owner.album?.id }?.let { (_, value) ->
                owner.likeCount.value = value
            }
        }
    }

    /**
     * The listener is detached from the old album's share-count service before it is attached to
     * the new one. Without that step, like counts for a previously shown album would keep
     * overwriting likeCount. Passing null only detaches.
     */
    private fun switchAlbum(album: Album?) {
        this.album?.let {
            ShareCountServiceFactory.getShareCountService(it)?.removeListener(likeCountListener)
        }
        album?.let {
            ShareCountServiceFactory.getShareCountService(it)?.addListener(likeCountListener)
        }
        this.album = album
    }

    override fun loadTrackList(trackListId: String, context: EventContext?) {
        super.loadTrackList(trackListId, context)
        // The collect listener is registered on every initial load and on every reload. onCleared
        // removes it again.
        getCollectService()?.addListener(trackListListener)
    }

    override fun reload() {
        super.reload()
        getCollectService()?.addListener(trackListListener)
    }

    override fun requestTrackList(
        trackListId: String,
        cursor: String?
    ): Observable<TrackListPageData<Album>> {
        // A missing repository fails the stream through onError instead of throwing in the caller.
        val repo = getAlbumRepo()
            ?: return Observable.error(IllegalStateException("mAlbumRepo is null"))
        return repo.fetchAlbumDetail(trackListId, cursor)
            .map {
                // A response without album info, or an album that withPageContext cannot bind,
                // throws inside map. The throw surfaces as error 2000000 on the returned
                // Observable.
                val rawAlbum = it.albumInfo?.toAlbum() ?: throw ErrorFactory.createSimpleError(2000000)
                val album = rawAlbum.withPageContext(eventContext) ?: throw ErrorFactory.createSimpleError(2000000)

                // A null track list becomes an empty page, not an error.
                val tracks = it.tracks?.map {
                    it.toTrack()
                }.orEmpty()

                TrackListPageData(
                    album, tracks, false, null
                )
            }.doOnNext {
                // switchAlbum must run first. The refresh calls below take the album property, not
                // the local from map, so without this step they would publish the previous album's
                // values.
                switchAlbum(it.data)
                refreshTrackCount(album)
                refreshCover(album)
                refreshTitle(album)
                refreshArtist(album)
                refreshSyncState(album)
                refreshLikeCount(album)
            }
    }

    private fun refreshTrackCount(album: Album?) {
        album?.run {
            // countTracks is the album's own count and may differ from the number of tracks loaded
            // so far.
            trackCount.value = countTracks
        }
    }

    private fun refreshCover(album: Album?) {
        album?.run {
            // albumSubtitle carries the large cover URL from getBigCoverUrl.
            albumSubtitle.value = getBigCoverUrl()
        }
    }

    private fun refreshTitle(album: Album?) {
        album?.run {
            albumTitle.value = getTitle()
        }
    }

    private fun refreshArtist(album: Album?) {
        album?.run {
            artistName.value = getAllArtistName()
        }
    }

    override fun convertTrackHolders(trackHolderData: List<ExploreItem>): List<ExploreItem> {
        return mutableListOf<ExploreItem>().apply {
            addAll(super.convertTrackHolders(trackHolderData))
            if (isNotEmpty()) {
                // 补齐Copyright信息
                buildExtraInfo()?.also(::add)
            }
        }
    }

    /**
     * 说明信息完全为空时返回 null，不插入 item。
     */
    private fun buildExtraInfo(): ExtraInfoItem? {
        return album?.let { album ->
            val copyRight = album.getCopyRight()
            val hasDate = album.releaseDate != 0L
            val description = buildString {
                append("")
                if (hasDate) {
                    append(formatReleaseDate(album))
                }
                if (hasDate && copyRight != null) {
                    appendLine()
                }
                copyRight?.run(::append)
            }
            if (description.isNotEmpty()) {
                ExtraInfoItem(description)
            } else {
                null
            }
        }
    }

    private fun formatReleaseDate(album: Album): String {
        // The yyyy-MM-dd pattern with Locale.US gives digits that do not depend on the device
        // locale. The result is inserted into the explore_release_time resource string.
        val release = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(album.releaseDate.toMillis())
        return getStringWithArgs(ExploreResources.string.explore_release_time, release)
    }

    override fun onTrackClick(navigator: Navigator, data: TrackItem) {
        // Unplayable tracks show a toast and never reach the player.
        if (data.track.isUnPlayable()) {
            ToastHelper.showToast(ExploreResources.string.arch_error_un_playable)
            return
        }
        // Nothing happens unless both the album and its eventContext are present.
        album?.run current@{
            eventContext?.run {
                val dataSource = getTracksAsList()
                    .toPlayableList(ContentSource.origin)
                    .toPlayableQueue(eventContext = this, dataSource = PlayerDataSource.MEMORY)

                val trackId = data.track.id
                // The whole loaded list is queued, and the clicked track's id tells the source
                // where to start.
                val playingSource = AlbumPlaySource(this@current, this, dataSource, trackId)
                PlayingServiceLocator.getService()?.playBySource(playingSource, navigator)
            }
        }
    }

    fun playAlbum(navigator: Navigator) {
        // A zero track count stops playback before any queue is built.
        album?.takeIf {
            it.countTracks > 0
        }?.run current@{
            album?.run {
                eventContext?.run {
                    val dataSource = getTracksAsList()
                        .toPlayableList(ContentSource.origin)
                        .toPlayableQueue(eventContext = this, dataSource = PlayerDataSource.MEMORY)

                    // A null track id with ClickType.PLAY starts the album without choosing a
                    // track.
                    val playingSource = AlbumPlaySource(this@current, this, dataSource, null)
                    PlayingServiceLocator.getService()?.playBySource(playingSource, navigator, ClickType.PLAY)
                }
            }
        }
    }

    private fun refreshSyncState(album: Album?) {
        album?.run {
            // getCollectState is re-read from the album, which TrackListStateListener also relies
            // on.
            syncState.value = getCollectState()
        }
    }

    private fun refreshLikeCount(album: Album?) {
        album?.run {
            likeCount.value = getShareCount()
        }
    }

    fun toggleLike() {
        album?.run {
            // Toggling only calls collect or unCollect. The new state reaches syncState later,
            // through TrackListStateListener.
            if (isCollect()) {
                unCollect()
            } else {
                collect()
            }
        }
    }

    fun getCurrentAlbum(): Album? {
        return album
    }

    override fun onCleared() {
        super.onCleared()
        // Both listeners are removed here, and the like-count one only from the current album's
        // service.
        getCollectService()?.removeListener(trackListListener)
        album?.run {
            ShareCountServiceFactory.getShareCountService(this)?.removeListener(likeCountListener)
        }
    }

    override fun getTrackEventContext(): EventContext? {
        // The event context comes from the album returned by withPageContext, so it is null before
        // the first successful load.
        return album?.eventContext
    }

    private fun getAlbumRepo(): AlbumRepository? {
        return albumRepo
    }

}
