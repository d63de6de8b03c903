/*
 * A page of the user's created playlists: a nullable list, a total count, and a hasMore flag with
 * the cursor for the next request.
 */
package com.talrabex.biz.me.tab.library.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo

class GetCreatedPlaylistsResponse : BaseResponse() {
    var playlists: List<PlaylistInfo>? = null
    var totalNum: Int = 0
    var hasMore: Boolean = false
    var nextCursor: String = ""
}
