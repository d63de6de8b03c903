/*
 * Line-style album item for the artist list. Its diff check treats an old item as unchanged only
 * when that item is also an AlbumLineModel holding an equal Album.
 */
package com.talrabex.biz.explore.artist.list.album

import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * An album model with line style.
 */
class AlbumLineModel(albumCoverUrl: String,
                     albumName: String,
                     albumReleaseTime: String,
                     albumTrackQuantity: String,
                     album: Album)
    : AlbumModel(albumCoverUrl, albumName, albumReleaseTime, albumTrackQuantity, album, 5) {

    /**
     * Only album is compared, so if just the display strings change while the Album stays equal,
     * the item is reported as same content.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        return if (oldData is AlbumLineModel) {
            oldData.album == album
        } else {
            false
        }
    }
}
