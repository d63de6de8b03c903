/*
 * Diffs downloaded-track rows. A row is the same item when its track id matches. It has the same
 * content when DownloadTrackData.isSameContent says so against the old row's trackData.
 */
package com.talrabex.biz.me.tab.download.data

import com.talrabex.biz.me.tab.download.DownloadHolderData
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.widget.track.download.DownloadTrackData
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * A downloaded track's row: its view data and the downloadable it shows.
 */
class DownloadItemHolder internal constructor(
    internal val trackData: DownloadTrackData,
    val data: DownloadableTrack
) : DownloadHolderData(2) {

    override fun isSameItem(oldData: DiffItem): Boolean {
        return (oldData as? DownloadItemHolder)?.data?.track?.id == data.track.id
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        // An old row of another type counts as changed content.
        val old = (oldData as? DownloadItemHolder)?.trackData ?: return false
        return trackData.isSameContent(old)
    }
}
