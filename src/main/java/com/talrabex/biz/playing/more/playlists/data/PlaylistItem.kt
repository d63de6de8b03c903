/*
 * Defines the list row for an existing playlist and how a diff pass compares two rows: identity
 * comes from the Playlist, content from cover, title and subtitle, and the payload names which
 * fields changed so a bound row can update only those parts.
 */
package com.talrabex.biz.playing.more.playlists.data

import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.widget.playlist.isFavoriteType
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * Pairs the display data with the Playlist entity. The entity decides identity, and the view data
 * decides content.
 */
class PlaylistItem(val playListViewData: PlaylistViewData, val playlist: Playlist) :
    PlaylistHolderData(PlaylistType.PLAYLIST.ordinal) {
    /**
     * Two rows count as the same item when their Playlist objects compare equal, whatever their
     * view data holds.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return oldData is PlaylistItem && playlist == oldData.playlist
    }

    /**
     * Only cover, title and subtitle are compared. A change to type or isPrivate alone does not
     * mark the content as changed.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        return oldData is PlaylistItem && playListViewData.coverUrl == oldData.playListViewData.coverUrl &&
            playListViewData.title == oldData.playListViewData.title &&
            playListViewData.subTitle == oldData.playListViewData.subTitle
    }

    /**
     * Each text field is set only when it differs from the old row, and is null otherwise. For
     * example, old title "A" and new title "B" give newTitle "B", newCoverUrl null and newSubTitle
     * null.
     */
    override fun payloadFrom(index: Int, oldData: DiffItem): Any? {
        if (oldData !is PlaylistItem) return null
        return PlaylistChangePayload(
            newCoverUrl = if (oldData.playListViewData.coverUrl != playListViewData.coverUrl) playListViewData.coverUrl else null,
            newTitle = if (oldData.playListViewData.title != playListViewData.title) playListViewData.title else null,
            newSubTitle = if (oldData.playListViewData.subTitle != playListViewData.subTitle) playListViewData.subTitle else null,
            newType = if (oldData.playListViewData.type != playListViewData.type) {
                playListViewData.type
            } else {
                // When the type is unchanged, it is still sent unless it is a favourite type. So
                // newType is null only for an unchanged favourite type.
                if (!playListViewData.type.isFavoriteType()) {
                    playListViewData.type
                } else {
                    null
                }
            }
        )
    }

    /**
     * A null field means that part of the row needs no update.
     */
    class PlaylistChangePayload(
        val newCoverUrl: String?,
        val newTitle: String?,
        val newSubTitle: String?,
        val newType: Int?
    )
}
