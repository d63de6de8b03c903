package com.talrabex.common.arch.sync.net

import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.net.BaseResponse

/**
 * Replies of the collection endpoints; the lists hold the ids the server applied.
 */
class CollectTrackResponse : BaseResponse() {
    var trackIds: List<String>? = null
}

class DeleteCollectedTrackResponse : BaseResponse() {
    var deletedTracks: List<String>? = null
}

class CollectAlbumResponse : BaseResponse() {
    var collectedAlbums: List<String>? = null
}

class DeleteCollectAlbumResponse : BaseResponse() {
    var deletedAlbums: List<String>? = null
}

class CollectPlaylistResponse : BaseResponse() {
    var playlistIds: List<String>? = null
}

class DeleteCollectPlaylistResponse : BaseResponse() {
    var deletedPlaylists: List<String>? = null
}

class CollectArtistResponse : BaseResponse() {
    var collectedArtists: List<String>? = null

    /** Each artist the server collected, now followed. */
    fun getArtistStatusMap(): Map<String, Int> = collectedArtists.orEmpty().associateWith { FollowStatus.FOLLOWING.value }
}

class DeleteCollectArtistResponse : BaseResponse() {
    var deletedArtists: List<String>? = null

    /** Each artist the server removed from the collection, no longer followed. */
    fun getArtistStatusMap(): Map<String, Int> = deletedArtists.orEmpty().associateWith { FollowStatus.NONE.value }
}
