/*
 * Result of updatePlaylistInfo, with the same fields as its form; every field except playlistId
 * defaults to null.
 */
package com.talrabex.biz.explore.playlist.net

import com.talrabex.common.arch.net.BaseResponse

class UpdatePlaylistResponse : BaseResponse() {
    var playlistId: String = ""

    var name: String? = null

    var description: String? = null

    var isPrivate: Boolean? = null

    var coverUri: String? = null
}
