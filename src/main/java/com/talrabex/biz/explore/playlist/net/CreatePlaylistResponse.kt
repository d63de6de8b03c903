/*
 * Result of createPlaylist; the created PlaylistInfo is a required constructor argument with no
 * default.
 */
package com.talrabex.biz.explore.playlist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo

class CreatePlaylistResponse(
    var playlist: PlaylistInfo
) : BaseResponse()
