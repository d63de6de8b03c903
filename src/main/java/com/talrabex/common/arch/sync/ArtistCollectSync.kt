/*
 * Keeps artist follow state in step with the server and loads pages of followed artists. Follow
 * and unfollow calls record a target status through the base service's setState. syncToServer
 * receives lists of id/status pairs and sends them to the collect or delete endpoint.
 * resolveResponse turns the server's id-to-int map back into statuses, and resolveError falls back
 * to the requested states. A single lazily built API client serves both the sync path and the two
 * page loaders.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.CursorCacheKeyProvider
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.sync.net.ArtistCollectApi
import com.talrabex.common.arch.sync.net.GetCollectArtistsResponse
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.sync.BaseSyncService
import com.talrabex.common.sync.NotifyStrategy

class ArtistCollectSync : BaseSyncService<FollowStatus, Map<String, Int>>(NotifyStrategy.STRICT) {
    /**
     * Created on first use and then reused by every request in this class.
     */
    private val artistApi by lazy {
        RetrofitClient.createService(ArtistCollectApi::class.java)
    }

    override fun syncToServer(states: List<Pair<String, FollowStatus>>): io.reactivex.Observable<Map<String, Int>> {
        // Throws on an empty list. The first pair alone picks the endpoint for every id, so [(a,
        // FOLLOWING), (b, NONE)] sends both a and b to collectArtists.
        val firstStatus = states[0].second
        val ids = states.map { it.first }
        val request = ArtistCollectApi.ArtistIdsRequest(ids)
        return when {
            firstStatus == FollowStatus.FOLLOWING -> // 当前同步为收藏状态
                artistApi.collectArtists(request).map { it.getArtistStatusMap() }
            firstStatus == FollowStatus.NONE -> // 当前同步为非收藏
                artistApi.deleteCollectArtists(request).map { it.getArtistStatusMap() }
            else -> {
                // Any status other than FOLLOWING or NONE also goes to the delete endpoint.
                artistApi.deleteCollectArtists(request).map { it.getArtistStatusMap() }
            }
        }
    }

    override fun resolveResponse(
            response: Map<String, Int>,
            states: List<Pair<String, FollowStatus>>): List<Pair<String, FollowStatus>> {
        // Statuses come only from the server map, and the states argument is not read. An id
        // missing from the map yields no pair.
        return response.map {
            it.key to FollowStatus.fromValue(it.value)
        }
    }

    override fun resolveError(
            t: Throwable,
            states: List<Pair<String, FollowStatus>>?): List<Pair<String, FollowStatus>> {
        // A null states list gives an empty result.
        return states.orEmpty()
    }

    fun followArtist(
            artistId: String?,
            successAction: (() -> Unit)? = null,
            errorAction: ((BaseLunaError) -> Unit)? = null) {
        // A null id returns at once, and neither callback is invoked.
        artistId ?: return
        setState(artistId, FollowStatus.FOLLOWING, object : BaseSyncService.SyncCallback {
            override fun onComplete() {
                successAction?.invoke()
            }

            override fun onError(throwable: Throwable) {
                // The error is converted once, so the shown error and the one passed to
                // errorAction are the same object.
                val error = ErrorConverter.toLunaError(throwable)
                SyncErrorHandler.showError(error)
                errorAction?.invoke(error)
            }
        })
    }

    /**
     * Same flow as followArtist, but the target status is NONE.
     */
    fun unfollowArtist(
            artistId: String?,
            successAction: (() -> Unit)? = null,
            errorAction: ((BaseLunaError) -> Unit)? = null) {
        artistId ?: return
        setState(artistId, FollowStatus.NONE, object : BaseSyncService.SyncCallback {
            override fun onComplete() {
                successAction?.invoke()
            }

            override fun onError(throwable: Throwable) {
                val error = ErrorConverter.toLunaError(throwable)
                SyncErrorHandler.showError(error)
                errorAction?.invoke(error)
            }

        })
    }

    fun loadMyCollectArtists(cursor: String?): io.reactivex.Observable<PageData<Artist>> {
        // A null cursor is sent as an empty string with a page size of 50. The cache key is built
        // from the raw cursor.
        return CachedNetRequest(
                artistApi.getMyCollectArtists(cursor.orEmpty(), 50),
                GetCollectArtistsResponse::class.java,
                LoadStrategy.defaultStrategy(),
                CursorCacheKeyProvider(cursor),
                604800000L, // 7 days in milliseconds
                false
        )
                .map { response ->
                    response.artists.map { it.toArtist() }
                            .toPageData(response.totalNum, response.hasMore, response.nextCursor)
                }
    }

    fun loadUserCollectArtists(userId: String, cursor: String?): io.reactivex.Observable<PageData<Artist>> {
        // No cache is used here, so every call goes to the network.
        return artistApi.getUserCollectArtists(userId, cursor.orEmpty(), 50)
                .map { response ->
                    response.artists.map { it.toArtist() }
                            .toPageData(response.totalNum, response.hasMore, response.nextCursor)
                }
    }
}
