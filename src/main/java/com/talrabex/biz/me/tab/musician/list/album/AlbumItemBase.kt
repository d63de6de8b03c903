/*
 * Holds the display strings and source Album shared by album rows; each subclass passes the view
 * type that selects its layout.
 */
package com.talrabex.biz.me.tab.musician.list.album

import com.talrabex.biz.me.tab.musician.list.MusicianItem
import com.talrabex.common.arch.db.entity.Album

abstract class AlbumItemBase(
    val albumCoverUrl: String,
    val albumName: String,
    val albumReleaseTime: String,
    val albumTrackQuantity: String,
    val album: Album,
    albumViewType: Int
) :
    MusicianItem(albumViewType)
