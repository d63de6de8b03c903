/*
 * Holds one nullable slot per followable entity kind. FollowListItemData.toEntity reads only the
 * slot matching its type string, so the other slots may stay null without harm.
 */
package com.talrabex.common.arch.net.entity

import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.net.entity.artist.NetArtist
import com.talrabex.common.arch.net.entity.radio.RadioInfo
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo
import com.talrabex.common.arch.net.entity.track.NetTrack

class EntityBundle : ItemEntity {
    var album: AlbumEntity? = null
    var artist: NetArtist? = null
    var chart: ChartInfo? = null
    var playlist: PlaylistInfo? = null
    var radio: RadioInfo? = null
    /**
     * Read for the "ranked_track" type and converted through RankedTrack.toRankedTrack.
     */
    var rankedTrack: RankedTrack? = null
    var track: NetTrack? = null
}
