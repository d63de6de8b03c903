/*
 * A response that pairs an artist's info with lists of hot tracks and hot albums.
 */
package com.talrabex.biz.me.tab.musician.net

import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.net.entity.artist.NetArtist
import com.talrabex.common.arch.net.entity.track.NetTrack

class ArtistDetailResponse : BaseResponse() {
    var hotTracks: List<NetTrack>? = null
    var hotAlbums: List<AlbumEntity>? = null 
    var artistInfo: NetArtist? = null
    /**
     * These two flags are nullable Booleans with no default, so readers must handle null as well
     * as true and false.
     */
    var hasMoreTracks: Boolean? = null
    var hasMoreAlbums: Boolean? = null
}
