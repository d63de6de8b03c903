/*
 * Adapts DownloadedTrackDao to DownloadableDataSource, storing DownloadableTrack items as
 * DownloadedTrackRow records in downloaded_track. insert converts a track to a row keyed by its
 * tableId. find reads that row back and rebuilds a DownloadableTrack, and delete removes the row
 * by id. Any other Downloadable type is ignored on insert.
 */
package com.talrabex.biz.download.init.db

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.Downloadable

class TrackDaoDataSource(private val mTrackDao: DownloadedTrackDao) : DownloadableDataSource {
    override fun getTableName() = "track"

    override fun insert(downloadable: Downloadable) {
        if (PatchProxy.proxy(arrayOf(downloadable), this, changeQuickRedirect, false, 1262).isSupported) return
        // Other Downloadable types are dropped silently, so nothing is written for them.
        if (downloadable !is DownloadableTrack) return
        val track = downloadable.toEntity()
        mTrackDao.insert(track)
    }

    private fun DownloadableTrack.toEntity(): DownloadedTrackRow {
        val result = PatchProxy.proxy(arrayOf(this), this@TrackDaoDataSource, changeQuickRedirect, false, 1263)
        if (result.isSupported) return result.result as DownloadedTrackRow
        val row = DownloadedTrackRow()
        // tableId becomes the primary key, so find and delete must be given the same tableId.
        row.id = this.tableId
        row.track = track
        row.quality = quality
        row.videoInfo = videoInfo
        row.eventContext = eventContext
        return row
    }

    override fun delete(id: String) {
        if (PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 1264).isSupported) return
        mTrackDao.deleteById(id)
    }

    override fun find(tableId: String): Downloadable? {
        val result = PatchProxy.proxy(arrayOf(tableId), this, changeQuickRedirect, false, 1265)
        if (result.isSupported) return result.result as Downloadable?
        val trackRow = mTrackDao.findById(tableId) ?: return null
        // A row lacking track or eventContext yields null, as if absent, because DownloadableTrack
        // needs both; videoInfo may stay null.
        val track = trackRow.track ?: return null
        val eventContext = trackRow.eventContext ?: return null
        val videoInfo = trackRow.videoInfo
        return DownloadableTrack(track, trackRow.quality, eventContext).apply {
            this.videoInfo = videoInfo
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
