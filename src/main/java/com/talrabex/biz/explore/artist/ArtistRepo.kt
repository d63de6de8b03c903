/*
 * Fetches artist data over the network. An ArtistApi service is created once on first use, and the
 * detail, track and album calls go through it. Track and album replies are turned into pages by
 * ArtistTrackMapper and ArtistAlbumMapper.
 */
package com.talrabex.biz.explore.artist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.artist.net.ArtistApi
import com.talrabex.biz.explore.artist.net.ArtistDetailResponse
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class ArtistRepo : BaseRepository(), UserPlugin {
    /**
     * Kotlin's lazy runs this block once, under its default synchronized mode. If the proxy
     * supplies an ArtistApi it is kept; otherwise RetrofitClient creates the service.
     */
    private val artistApiLazy = lazy {
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1917).takeIf {
            it.isSupported
        }?.let {
            it.result as ArtistApi
        } ?: RetrofitClient.createService(ArtistApi::class.java)
    }
    /**
     * The proxy is consulted on every access, before falling back to the lazily built service.
     */
    private val artistApi: ArtistApi
        get() = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1921).takeIf { it.isSupported }?.let {
            it.result as ArtistApi
        } ?: artistApiLazy.value

    /**
     * Returns the raw detail reply with no mapping.
     */
    fun fetchArtistDetail(
      artistId: String):Observable<ArtistDetailResponse> {
        val result = PatchProxy.proxy(arrayOf<Any?>(artistId), this, changeQuickRedirect, false, 1920)
        if (result.isSupported) {
            return result.result as Observable<ArtistDetailResponse>
        } else {
            return this.artistApi.getArtistDetail(artistId);
        }
    }

    /**
     * The cursor is passed through as given, with a fixed 50 as the third argument. An empty track
     * page reaches subscribers as an error from ArtistTrackMapper.
     */
    fun fetchArtistTracks(artistId: String, cursor: String?) : Observable<PageData<Track>> {
        val result = PatchProxy.proxy(arrayOf<Any?>(artistId, cursor), this, changeQuickRedirect, false, 1918)
        if (result.isSupported) {
            return result.result as Observable<PageData<Track>>
        } else {
            return artistApi.getArtistTracks(artistId, cursor, 50).map(ArtistTrackMapper)
        }
    }

    /**
     * Same call shape as tracks, but the page may be null when the reply has no albums list.
     */
    fun fetchArtistAlbums(artistId: String, cursor: String?): Observable<PageData<Album>?> {
        val result = PatchProxy.proxy(arrayOf<Any?>(artistId, cursor), this, changeQuickRedirect, false, 1919)
        if (result.isSupported) {
            return result.result as Observable<PageData<Album>?>
        } else {
            return artistApi.getArtistAlbums(
                artistId,
                cursor,
                50
            ).map(ArtistAlbumMapper)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
