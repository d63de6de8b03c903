/*
 * Album row model that fixes view type 4, which the adapter maps to AlbumGridViewHolder.
 */
package com.talrabex.biz.me.tab.musician.list.album

import com.talrabex.common.arch.db.entity.Album

class AlbumItem(albumCoverUrl: String, albumName: String,
                   albumReleaseTime: String, albumTrackQuantity: String,
                    album: Album
)
    : AlbumItemBase(albumCoverUrl, albumName, albumReleaseTime, albumTrackQuantity, album,
    4)
