/*
 * Result of deletePlaylist, listing the ids of the deleted playlists; the list is empty by
 * default.
 */
package com.talrabex.biz.explore.playlist.net

import com.talrabex.common.arch.net.BaseResponse

class DeletePlaylistResponse : BaseResponse() {
    var deletedPlaylists: ArrayList<String> = arrayListOf()
}
