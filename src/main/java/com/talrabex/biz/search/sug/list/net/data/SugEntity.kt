/*
 * Payload of a sug entry, with one nullable field per item kind; the class itself does not enforce
 * how many are set, so each field has to be null-checked before use.
 */
package com.talrabex.biz.search.sug.list.net.data

import com.talrabex.common.arch.net.entity.ItemEntity
import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.net.entity.artist.NetArtist
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo
import com.talrabex.common.arch.net.entity.track.NetTrack

class SugEntity(
    val album: AlbumEntity? = null,
    val artist: NetArtist? = null,
    val track: NetTrack? = null,
    val playlist: PlaylistInfo? = null
) : ItemEntity
