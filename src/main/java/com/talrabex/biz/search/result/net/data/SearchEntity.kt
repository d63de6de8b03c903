/*
 * Search result payload with optional album, artist, playlist and track fields. Each mapper reads
 * only the field for the row kind it builds, and returns no row when that field is null.
 */
package com.talrabex.biz.search.result.net.data

import com.talrabex.common.arch.net.entity.ItemEntity
import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.net.entity.artist.NetArtist
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo
import com.talrabex.common.arch.net.entity.track.NetTrack

class SearchEntity(
    var album: AlbumEntity? = null,
    var artist: NetArtist? = null,
    var playlist: PlaylistInfo? = null,
    var track: NetTrack? = null
) : ItemEntity
