/*
 * Display data for one playlist row, carrying the shared playlist widget's fields, plus the diff
 * holder used for partial updates.
 */
package com.talrabex.biz.search.result.playlist.list.data

import com.talrabex.common.arch.widget.playlist.PlaylistItem

/**
 * des: PlaylistViewData
 */

class PlaylistViewData(
    coverUrl: String, title: String, subTitle: String, type: Int
) : PlaylistItem(coverUrl, title, subTitle, type) {
    /**
     * A null field means unchanged; a non-null field is the value to apply.
     */
    class PlaylistViewDataDiff(
        val newCoverUrl: String?,
        val newTitle: String?,
        val newSubtitle: String?
    )
}
