/*
 * Supplies the track list for the album management screens. A fragment sets the album id, then
 * fetchTracks asks the AlbumRepository plugin for the album detail and maps the response through
 * AlbumDetailMapper into a single PageData of Track. The repository is looked up lazily from
 * UserPluginStore on first use. A missing id or repository is reported as an error Observable
 * rather than thrown.
 */
package com.talrabex.biz.explore.artist.manage.album

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.album.AlbumRepository
import com.talrabex.biz.explore.album.net.AlbumDetailResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.user_plugin.UserPluginStore
import io.reactivex.Observable
import io.reactivex.functions.Function

class AlbumTrackListViewModel : TrackManageViewModel() {
    private var albumId: String? = null
    /**
     * Resolved once, on first access; a null from the plugin store is cached as well, so every
     * later fetch gets the repository error.
     */
    private val albumRepo: AlbumRepository? by lazy {
        val patchRet0 = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2185);
        if (patchRet0.isSupported) {
            return@lazy patchRet0.result as com.talrabex.biz.explore.album.AlbumRepository;
        }
        UserPluginStore.getPlugin(AlbumRepository::class.java)
    }

    /**
     * Must be set before fetchTracks runs; both fragments call it right after obtaining this view
     * model.
     */
    fun setAlbumId(albumId: String?) {
        this.albumId = albumId
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun fetchTracks(query: String?): Observable<PageData<Track>> {
        val patchRet0 = PatchProxy.proxy(arrayOf(query), this, changeQuickRedirect, false, 2186);
        if (patchRet0.isSupported) {
            return patchRet0.result as io.reactivex.Observable<PageData<Track>>;
        }
        // The id is checked before the repository, so when both are missing the error names the
        // album id; if the repository chain yields null the elvis supplies the repository error
        // instead.
        return albumId?.let {
            albumRepo?.fetchAlbumDetail(it, null)?.map(AlbumDetailMapper)
                ?: Observable.error(IllegalStateException("mAlbumRepo is null"))
        } ?: Observable.error(IllegalStateException("mAlbumId is null"))
    }

    object AlbumDetailMapper : Function<AlbumDetailResponse, PageData<Track>> {
        /**
         * Used by map in fetchTracks and simply delegates to mapToTrackResult.
         */
        override fun apply(t: AlbumDetailResponse): PageData<Track> {
            return mapToTrackResult(t)
        }

        fun mapToTrackResult(response: AlbumDetailResponse): PageData<Track> {
            val patchRet0 = PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 2184);
            if (patchRet0.isSupported) {
                return patchRet0.result as com.talrabex.common.arch.load.PageData<com.talrabex.common.arch.db.entity.Track>;
            }
            // A null track list becomes empty, so an album without tracks yields a page with zero
            // items instead of failing.
            val trackList = response.tracks?.map { it.toTrack() } ?: emptyList()
            // Passes the album's countTracks, or null when albumInfo is absent, alongside the
            // mapped list; the false and null arguments are the same for every album.
            return trackList.toPageData(response.albumInfo?.countTracks, false, null)
        }
    }
}
