/*
 * Drives a paged list of an artist's albums for UI observers. loadArtist stores the artist id and
 * event context and calls loadData, which fetches the artist detail once through a cached request,
 * publishes its album count and then requests the first album page. Later loadData calls skip the
 * detail and request the next page by cursor. Each page gets the artist's context, is ranked after
 * the previous page, is mapped to AlbumLineModel rows and is appended to the accumulated list,
 * which is then republished whole.
 */
package com.talrabex.biz.explore.artist.album

import com.talrabex.biz.explore.artist.ArtistRepo
import com.talrabex.biz.explore.artist.list.ArtistListItem
import com.talrabex.biz.explore.artist.list.album.AlbumLineModel
import com.talrabex.biz.explore.artist.net.ArtistDetailResponse
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.IdCacheKeyProvider
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.tea.fillRankAfter
import com.talrabex.common.arch.tea.withFromDataContext
import com.talrabex.common.arch.tea.withPageContext
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.album.coverUrl
import com.talrabex.common.arch.widget.album.getReleaseDate
import com.talrabex.common.arch.widget.album.title
import com.talrabex.common.arch.widget.album.trackCount
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getTeaLogger

/**
 * 专辑列表 ViewModel
 */
internal class ArtistAlbumViewModel : BaseViewModel() {

    /**
     * Observers get the full accumulated row list on each update, never only the newest page.
     */
    val hasMoreLiveData = MainThreadLiveData<Boolean>()
    val loadStateLiveData = MainThreadLiveData<LoadState>()
    val itemsLiveData = MainThreadLiveData<List<ArtistListItem>>()
    val albumCountLiveData = MainThreadLiveData<Int>()


    private var artistId: String? = null
    private var artist: Artist? = null
    private var eventContext: EventContext? = null

    private val artistDataCenter = UserPluginStore.getPlugin(ArtistRepo::class.java)

    /**
     * Does not clear items, cursor or the cached artist, so calling this again keeps appending to
     * the current list.
     */
    fun loadArtist(artistId: String?, eventContext: EventContext?) {
        this.artistId = artistId
        this.eventContext = eventContext

        loadData()
    }

    /**
     * Paging state written only in handleAlbums; nextCursor stays null until the first page
     * arrives, so the first request asks for the start of the list.
     */
    private var items: List<ArtistListItem>? = null
    private var hasMore: Boolean = false
    private var nextCursor: String? = null
    /**
     * Kept so fillRankAfter can continue the ranking from the previous page.
     */
    private var lastAlbumPage: PageData<Album>? = null

    @Suppress("MemberVisibilityCanBePrivate")
    fun loadData() {
        val artistDataCenter = artistDataCenter
        val artistId = artistId
        // A missing ArtistRepo plugin or an empty id ends the load at once, without any request.
        if (artistDataCenter == null || artistId.isNullOrEmpty()) {
            loadStateLiveData.value = LoadState.serverError
            return
        }

        // The loading state is shown only while nothing is on screen, so loading more pages leaves
        // the current list visible.
        if (items.isNullOrEmpty()) loadStateLiveData.value = LoadState.loading

        if (artist == null) {
            fetchArtistDetail(artistDataCenter, artistId)
        } else {
            fetchAlbums(artistDataCenter, artistId)
        }
    }

    private fun fetchArtistDetail(
        repo: ArtistRepo,
        artistId: String,
    ) {
        // the detail response is cached for 7 days
        CachedNetRequest(
            repo.fetchArtistDetail(artistId),
            ArtistDetailResponse::class.java,
            LoadStrategy.defaultStrategy(),
            IdCacheKeyProvider(artistId),
            604800000L,
            false
        ).subscribe({ response ->
            artist = response.artistInfo?.toArtist()?.withPageContext(eventContext)
            artist?.let {
                albumCountLiveData.value = it.countAlbums
            }
            // Album paging starts only after the detail succeeds, so the artist context is ready
            // for handleAlbums to tag pages with.
            fetchAlbums(repo, artistId)
        }, {
            onLoadFailed(it)
        }).addTo(this)
    }

    private fun fetchAlbums(
        repo: ArtistRepo,
        artistId: String,
    ) {
        repo.fetchArtistAlbums(artistId, nextCursor)
            .subscribe({ pageData ->
                handleAlbums(pageData ?: return@subscribe)
            }, {
                onLoadFailed(it)
            }).addTo(this)
    }

    private fun handleAlbums(albumPageData: PageData<Album>) {
        albumPageData.withFromDataContext(artist?.context)
        albumPageData.fillRankAfter(lastAlbumPage)
        lastAlbumPage = albumPageData
        // Only the first response with no items and no more pages counts as empty; an empty last
        // page after earlier rows does not.
        val isEmpty =
            (albumPageData.items.isNullOrEmpty() && !albumPageData.hasMore) && (itemsLiveData.value?.size
                ?: 0) == 0
        loadStateLiveData.value = if (isEmpty) LoadState.serverError else LoadState.unknownError
        hasMoreLiveData.value = albumPageData.hasMore
        items = mergeItems(mapAlbumsToItems(albumPageData.items))

        itemsLiveData.value = items

        // Cursor and hasMore move forward only on success, so a failed page can be requested again
        // with the same cursor.
        nextCursor = albumPageData.cursor
        hasMore = albumPageData.hasMore
    }

    private fun onLoadFailed(e: Throwable) {
        loadStateLiveData.value = e.toLoadState()
        // Republishes the last successful hasMore so the load-more footer stays consistent after
        // an error.
        hasMoreLiveData.value = hasMore
    }

    fun onAlbumClick(album: Album) {
        album.getTeaLogger()?.logEvent(GroupClickEvent())
    }

    /**
     * Builds a new list each time, so the list already published to observers is never changed.
     */
    private fun mergeItems(newItems: List<ArtistListItem>): List<ArtistListItem> {
        return ArrayList<ArtistListItem>().apply {
            addAll(this@ArtistAlbumViewModel.items ?: emptyList())
            addAll(newItems)
        }
    }

    private fun mapAlbumsToItems(items: List<Album>): List<ArtistListItem> {
        return items.map {
            AlbumLineModel(
                albumCoverUrl = it.coverUrl,
                albumName = it.title,
                albumReleaseTime = it.getReleaseDate(""),
                albumTrackQuantity = it.trackCount,
                album = it,
            )
        }
    }
}
