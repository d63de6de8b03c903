package com.talrabex.biz.download.downloading.e2v

import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.item.DownloadingTrackItem
import com.talrabex.biz.download.downloading.toViewData
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.isDownloading
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.ext.getString4
import io.reactivex.Observable

/**
 * Turns the unfinished downloads into the page's rows (tracks only), with the count in the title
 * and the running (or queued) or paused state above the list.
 */
class DownloadingEntityConverter : EntityConverter<List<Downloadable>, DownloadingViewData>() {
    override fun convert(entity: List<Downloadable>): Observable<DownloadingViewData> {
        val items = entity.filterIsInstance<DownloadableTrack>().map { DownloadingTrackItem(it, it.toViewData()) }
        val title = getString4(R.string.download_fragment_downloading_title) +
            if (items.isEmpty()) "" else " (${items.size})"
        val subtitle = getString4(
            if (entity.any { it.isDownloading || it.state == DownloadState.WAITING }) R.string.download_downloading_state_downloading
            else R.string.download_downloading_state_pause
        )
        return Observable.just(DownloadingViewData(items, items.isNotEmpty(), title, subtitle))
    }
}
