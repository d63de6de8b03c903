/*
 * Carries an artist's info with their hot tracks and albums, and flags telling whether more of
 * each exist.
 */
package com.talrabex.biz.explore.artist.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.net.entity.artist.NetArtist
import com.talrabex.common.arch.net.entity.track.NetTrack

class ArtistDetailResponse : BaseResponse() {
    var artistInfo: NetArtist? = null
    var hotTracks: List<NetTrack>? = null
    var hotAlbums: List<AlbumEntity>? = null

    /**
     * Nullable, so an absent flag stays distinct from false.
     */
    var hasMoreAlbums: Boolean? = null
    var hasMoreTracks: Boolean? = null
}
