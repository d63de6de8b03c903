/*
 * Adapts BaseTrackDao to DownloadableDataSource, storing DownloadableTrack items as TrackRow
 * records. It follows the same steps as TrackDaoDataSource: insert keys a row by tableId, find
 * rebuilds the track from that row, and delete removes it by id.
 */
package com.talrabex.biz.download.init.db

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.Downloadable

class TrackRowDataSource(private val mTrackDao: BaseTrackDao) : DownloadableDataSource {
    override fun getTableName() = "track"

    override fun insert(downloadable: Downloadable) {
        if (PatchProxy.proxy(arrayOf(downloadable), this, changeQuickRedirect, false, 1258).isSupported) return
        // Only DownloadableTrack is stored; any other type returns without writing.
        if (downloadable !is DownloadableTrack) return
        val track = downloadable.toEntity()
        mTrackDao.insert(track)
    }

    private fun DownloadableTrack.toEntity(): TrackRow {
        val result = PatchProxy.proxy(arrayOf(this), this@TrackRowDataSource, changeQuickRedirect, false, 1261)
        if (result.isSupported) return result.result as TrackRow
        val row = TrackRow()
        // Keyed by tableId; for example, a track inserted with tableId "a1" is read back by
        // find("a1") and removed by delete("a1").
        row.id = this.tableId
        row.track = track
        row.quality = quality
        row.videoInfo = videoInfo
        row.eventContext = eventContext
        return row
    }

    override fun delete(id: String) {
        if (PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 1259).isSupported) return
        mTrackDao.deleteById(id)
    }

    override fun find(tableId: String): Downloadable? {
        val result = PatchProxy.proxy(arrayOf(tableId), this, changeQuickRedirect, false, 1260)
        if (result.isSupported) return result.result as Downloadable?
        val trackRow = mTrackDao.getById(tableId) ?: return null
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
