/*
 * Loads paged playlists and mixed collections for the library tab, either for the current user
 * through a per-cursor cache or for another user by id without one. Each load asks PlaylistApi for
 * 50 items starting at the cursor and maps the response entries to entities. It then packs them
 * with the response's total count, hasMore flag and next cursor into PageData. The API service is
 * built once per instance on first use and shared by every load through getApi. Only the current
 * user's mixed collections pass through checkSynced.
 */
package com.talrabex.biz.me.tab.library

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.tab.library.net.GetCreatedPlaylistsResponse
import com.talrabex.biz.me.tab.library.net.GetMixCollectionResponse
import com.talrabex.biz.me.tab.library.net.PlaylistApi
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CursorCacheKeyProvider
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.sync.isCollect
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class PlaylistDataSource : BaseRepository(), UserPlugin {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        var lazyChangeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * The lazy block is evaluated on the first getApi call that is not intercepted. It checks
     * lazyChangeQuickRedirect rather than changeQuickRedirect.
     */
    private val apiLazy = lazy {
        val proxy = PatchProxy.proxy(emptyArray(), this, lazyChangeQuickRedirect, false, 6265)
        // The if/else is the lambda's last expression, so whichever branch runs becomes the value
        // the lazy keeps and returns from then on.
        if (proxy.isSupported) {proxy.result as PlaylistApi}
        else RetrofitClient.createService(PlaylistApi::class.java)
    }

    private fun getApi(): PlaylistApi {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 6267)
        // An intercepted call returns the proxy's service and leaves apiLazy uninitialised.
        return if (proxy.isSupported) {
            proxy.result as PlaylistApi
        } else apiLazy.value
    }

    /**
     * The cursor goes unchanged to both the request and CursorCacheKeyProvider, so each cursor
     * value gets its own cache entry.
     */
    fun loadCreatedPlaylists(cursor: String?): Observable<PageData<Playlist>> {
        val proxy = PatchProxy.proxy(arrayOf(cursor), this, changeQuickRedirect, false, 6268)
        if (proxy.isSupported) { return proxy.result as Observable<PageData<Playlist>>}
        // Responses are cached per cursor for 604800000 ms (7 × 24 × 3600 × 1000); the other-user
        // loads below are not wrapped in CachedNetRequest.
        return CachedNetRequest(
            getApi().getMyCreatedPlaylists(cursor = cursor, count = 50),
            GetCreatedPlaylistsResponse::class.java,
            LoadStrategy.defaultStrategy(),
            CursorCacheKeyProvider(cursor),
            604800000L, // one week
            false
        ).map { res ->
            val list = res.playlists?.map { it.toPlaylist() } ?: emptyList()
            // A null playlists field becomes an empty list, but the paging fields are still copied
            // from the response, so an empty page can report hasMore.
            list.toPageData(res.totalNum, res.hasMore, res.nextCursor)
        }
    }

    /**
     * Same mapping as loadCreatedPlaylists, but the request is built with the given userId and
     * emitted directly from the API.
     */
    fun loadUserCreatedPlaylists(userId: String, cursor: String?): Observable<PageData<Playlist>> {
        val proxy = PatchProxy.proxy(arrayOf(userId, cursor), this, changeQuickRedirect, false, 6270)
        if (proxy.isSupported) { return proxy.result as Observable<PageData<Playlist>>}
        return getApi().getUserCreatedPlaylists(userId = userId, cursor = cursor, count = 50).map { res ->
            val list = res.playlists?.map { it.toPlaylist() } ?: emptyList()
            list.toPageData(res.totalNum, res.hasMore, res.nextCursor)
        }
    }

    fun loadMixedCollections(cursor: String?): Observable<PageData<Any>> {
        val proxy = PatchProxy.proxy(arrayOf(cursor), this, changeQuickRedirect, false, 6272)
        if (proxy.isSupported) { return proxy.result as Observable<PageData<Any>>}
        return CachedNetRequest(
            getApi().getMyMixedCollections(cursor = cursor, count = 50),
            GetMixCollectionResponse::class.java,
            LoadStrategy.defaultStrategy(),
            CursorCacheKeyProvider(cursor),
            604800000L, // one week
            false
        ).map { res ->
            val list = res.mixedCollections?.mapNotNull {
                // mapNotNull drops every entry whose toEntity returns null before checkSynced runs
                // on the rest.
                it.toEntity()
            }?.filter { checkSynced(it) } ?: emptyList()
            // totalNum is taken from the response, not recounted after the filter.
            list.toPageData(res.totalNum, res.hasMore, res.nextCursor)
        }
    }

    fun loadUserMixedCollections(
        userId: String,
        cursor: String?
    ): Observable<PageData<Any>> {
        val proxy = PatchProxy.proxy(arrayOf(userId, cursor), this, changeQuickRedirect, false, 6269)
        if (proxy.isSupported) { return proxy.result as Observable<PageData<Any>>}
        // Unlike loadMixedCollections, entries here are not passed through checkSynced, so no
        // collected check is applied.
        return getApi().getUserMixedCollections(userId = userId, cursor = cursor, count = 50)
            .map { res ->
                val list = res.mixedCollections?.mapNotNull {
                    it.toEntity()
                } ?: emptyList()
                list.toPageData(res.totalNum, res.hasMore, res.nextCursor)
            }
    }

    private fun checkSynced(target: Any): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(target), this, changeQuickRedirect, false, 6266)
        if (proxy.isSupported) { return proxy.result as Boolean}
        // A Playlist or Album is kept only when isCollect() is true. Any other entity type falls
        // through to true and is always kept.
        return when (target) {
            is Playlist -> {
                target.isCollect()
            }
            is Album -> {
                target.isCollect()
            }
            else -> {
                true
            }
        }
    }
}
