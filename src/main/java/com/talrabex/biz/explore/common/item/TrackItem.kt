/*
 * A track row for the list adapter, compared by diffing. Two rows are the same item when their
 * tracks share an id. They have the same content when six shown fields of the view data match.
 */
package com.talrabex.biz.explore.common.item

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackData
import com.talrabex.common.ui.e2v.diff.DiffItem

class TrackItem(val viewData: PlaylistTrackData, val track: Track) : ExploreItem(0) {

    override fun isSameItem(oldData: DiffItem): Boolean = oldData is TrackItem && oldData.track.id == track.id

    /**
     * A change only in other viewData fields leaves this true.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean = oldData is TrackItem &&
        oldData.viewData.title == viewData.title && oldData.viewData.subTitle == viewData.subTitle &&
        oldData.viewData.titleColor == viewData.titleColor && oldData.viewData.index == viewData.index &&
        oldData.viewData.rightIconResId == viewData.rightIconResId && oldData.viewData.contentAlpha == viewData.contentAlpha
}
