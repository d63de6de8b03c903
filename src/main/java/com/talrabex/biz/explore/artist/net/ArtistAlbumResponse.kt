/*
 * Carries one page of an artist's albums plus the cursor and flag for requesting more.
 */
package com.talrabex.biz.explore.artist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.album.AlbumEntity

class ArtistAlbumResponse : BaseResponse() {
    var albums: List<AlbumEntity>? = null
    var hasMore = false
    var nextCursor: String? = null
}
