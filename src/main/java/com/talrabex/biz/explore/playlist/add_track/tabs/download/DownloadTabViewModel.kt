/*
 * Supplies the download tab's tracks. It asks the download service for items that pass
 * DownloadTrackUtils.isTrackDownloadable, then maps the result into one PageData of tracks.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs.download

import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackViewModel
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadTrackUtils
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.load.DataSource
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class DownloadTabViewModel : AddTrackViewModel() {

    companion object {
        /**
         * Keeps only DownloadableTrack entries, so total counts tracks, not input items. For
         * example, five downloadables of which three are tracks give total 3. The whole list goes
         * out as a single page tagged DataSource.CACHE.
         */
        private object DownloadableMapper : Function<List<Downloadable>, PageData<Track>> {
            override fun apply(downloadableList: List<Downloadable>): PageData<Track> {
                val downloadables = downloadableList.filterIsInstance<DownloadableTrack>()
                val items = downloadables.map { it.track }
                val total = downloadables.size
                return PageData(items, total, true, null, DataSource.CACHE)
            }
        }
    }

    /**
     * Typed as the DownloadService interface but bound to the DownloadManager object.
     */
    private val downloadManager: DownloadService = DownloadManager

    override fun loadTrackList(): Observable<PageData<Track>> {
        return downloadManager.loadDownloadable {
            DownloadTrackUtils.isTrackDownloadable(it)
        }.map(DownloadableMapper)
    }
}
