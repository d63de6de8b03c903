/*
 * Converts an artist album reply into a page of Album for ArtistRepo.fetchArtistAlbums, carrying
 * the reply's hasMore flag and next cursor.
 */
package com.talrabex.biz.explore.artist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.artist.net.ArtistAlbumResponse
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import io.reactivex.functions.Function

object ArtistAlbumMapper : Function<ArtistAlbumResponse, PageData<Album>?> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Delegates without its own proxy check; the check happens in toAlbumPage.
     */
    override fun apply(t: ArtistAlbumResponse): PageData<Album>? {
        return  toAlbumPage(t)

    }

    fun toAlbumPage(response: ArtistAlbumResponse): PageData<Album>? {
        val result = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 1915)
        if (result.isSupported) {
            return result.result as PageData<Album>?
        }
        // A missing albums list returns null as the whole page, unlike ArtistTrackMapper, which
        // throws.
        val albums = response.albums?.map { it.toAlbum() } ?: return null
        return albums.toPageData(hasMore = response.hasMore, cursor = response.nextCursor)
    }
}
