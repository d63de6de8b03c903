/*
 * A response holding a list of albums, plus a more-pages flag and a cursor for the next request.
 */
package com.talrabex.biz.me.tab.musician.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.album.AlbumEntity

class ArtistAlbumResponse : BaseResponse() {
    var albums: List<AlbumEntity>? = null
    var hasMore: Boolean = false
    var nextCursor: String? = null
}
