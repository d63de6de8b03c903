/*
 * Turns a DownloadEntity into the ordered rows of the download tab and emits them as a single-item
 * Observable. convert drops tracks in state NONE and groups the rest by state. buildSummary,
 * buildCompletedHolder and buildCompletedHolders all read that one grouping, and countByState
 * gives zero for any state that is absent. The list holds an optional progress summary, then a
 * completed-count header, then one row per completed track.
 */
package com.talrabex.biz.me.tab.download.e2v

import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.download.DownloadHolderData
import com.talrabex.biz.me.tab.download.data.CompletedHolder
import com.talrabex.biz.me.tab.download.data.DownloadItemHolder
import com.talrabex.biz.me.tab.download.data.DownloadingHolderData
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.widget.track.toDownloadViewData
import com.talrabex.common.download.DownloadState
import com.talrabex.common.ui.e2v.EntityConverter
import com.talrabex.common.util.ext.getStringWithArgs
import io.reactivex.Observable

/**
 * @description Convert [DownloadEntity] to holder data.
 */
class DownloadListMapper : EntityConverter<DownloadEntity, List<DownloadHolderData>>() {
    override fun convert(entity: DownloadEntity): Observable<List<DownloadHolderData>> {
        // Tracks in state NONE are left out of every count below, including the total passed to
        // buildSummary.
        val tracks = entity.tracks.filter { it.state != DownloadState.NONE }
        val map = tracks.groupBy { it.state }
        val summary = buildSummary(map, tracks.size)
        val completed = buildCompletedHolder(map)
        // A null summary is dropped here, but the completed header is always kept, even when its
        // count is zero.
        val head = listOfNotNull(summary, completed)
        return ArrayList<DownloadHolderData>()
            .apply {
                addAll(head)
                addAll(buildCompletedHolders(map, entity))
            }
            .let { Observable.just(it) }
    }

    private fun buildSummary(
        map: Map<DownloadState, List<DownloadableTrack>>,
        total: Int
    ): DownloadHolderData? {
        val completed = countByState(map, DownloadState.COMPLETE)
        // all is the number of unfinished tracks; for example, 4 tracks all COMPLETE give 4 - 4 =
        // 0, so no summary row is shown.
        val all = total - completed
        if (all == 0) return null
        val paused = countByState(map, DownloadState.PAUSED)
        val failed = countByState(map, DownloadState.FAILED)
        // If any track is queued or in progress, the summary reports every unfinished track. For
        // example, 1 downloading, 2 paused, 1 failed and 3 complete give all = 4 and the
        // has-downloading text with 4.
        val downloading = countByState(map, DownloadState.NONE) +
                countByState(map, DownloadState.WAITING) +
                countByState(map, DownloadState.DOWNLOADING)
        // The else branch returns from buildSummary itself, so unfinished tracks in any other
        // state give no row. Otherwise the text is wrapped with a flag that is true only while
        // downloads are active.
        return when {
            downloading > 0 -> getStringWithArgs(
                R.string.me_download_has_downloading,
                all
            )
            // This branch is reached only when nothing is downloading, and the text then reports
            // the paused and failed counts separately.
            paused > 0 && failed > 0 -> getStringWithArgs(
                R.string.me_download_pause_or_failed,
                paused,
                failed,
            )
            paused > 0 -> getStringWithArgs(R.string.me_download_all_pause, paused)
            failed > 0 -> getStringWithArgs(R.string.me_download_failed, failed)
            else -> return null
        }.let { DownloadingHolderData(downloading > 0, it) }
    }

    private fun buildCompletedHolder(
        map: Map<DownloadState, List<DownloadableTrack>>
    ): DownloadHolderData {
        return CompletedHolder(
            countByState(map, DownloadState.COMPLETE)
        )
    }

    private fun buildCompletedHolders(
        map: Map<DownloadState, List<DownloadableTrack>>,
        entity: DownloadEntity
    ): List<DownloadHolderData> {
        return map[DownloadState.COMPLETE]
            ?.map {
                // Item rows keep the order the tracks had in the entity, because groupBy preserves
                // it. A row is marked current when its track id equals entity.currentId.
                val viewData = it.toDownloadViewData(entity.currentId == it.track.id)
                DownloadItemHolder(viewData, it)
            }
            ?: emptyList()
    }

    private fun countByState(
        map: Map<DownloadState, List<DownloadableTrack>>,
        state: DownloadState
    ): Int {
        return map[state]?.size ?: 0
    }
}
