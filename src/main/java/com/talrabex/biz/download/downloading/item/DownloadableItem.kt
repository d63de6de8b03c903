package com.talrabex.biz.download.downloading.item

import com.talrabex.biz.download.downloading.DownloadingBaseItem
import com.talrabex.biz.download.downloading.view.DownloadingTrackData
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.Downloadable
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * A row of the downloading page that stands for one download; the page's actions act on these.
 */
abstract class DownloadableItem(val downloadable: Downloadable, type: Int) : DownloadingBaseItem(type)

/**
 * A downloading track (view type 0, the one DownloadingAdapter builds).
 */
class DownloadingTrackItem(val data: DownloadableTrack, val trackData: DownloadingTrackData) : DownloadableItem(data, 0) {
    override fun isSameItem(oldData: DiffItem): Boolean = oldData is DownloadingTrackItem && oldData.data.downloadableId == data.downloadableId

    override fun hasSameContent(oldData: DiffItem): Boolean =
        oldData is DownloadingTrackItem && trackData.isSameContent(oldData.trackData)

    override fun payloadFrom(oldIndex: Int, oldData: DiffItem): Any? =
        (oldData as? DownloadingTrackItem)?.let { trackData.diff(it.trackData) }
}
