package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.net.BaseResponse

/**
 * Replies of the collection endpoints. The playlist ones list the ids the server applied.
 */
class CollectTrackResponse : BaseResponse()

class DeleteCollectedTrackResponse : BaseResponse()

class CollectAlbumResponse : BaseResponse()

class DeleteCollectAlbumResponse : BaseResponse()

class CollectPlaylistResponse : BaseResponse() {
    var playlistIds: List<String>? = null
}

class DeleteCollectPlaylistResponse : BaseResponse() {
    var deletedPlaylists: List<String>? = null
}
