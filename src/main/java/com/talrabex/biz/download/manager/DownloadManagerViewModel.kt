/*
 * Supplies the download manager's track list from DownloadManager and keeps a subtitle string with
 * the track count and total size on disk. fetchTracks loads the downloadables that match
 * isDownloadTrack and keeps those that are DownloadableTrack. It sums their local file sizes and
 * writes the subtitle as a side effect of the mapping, before emitting a cache-sourced page.
 * onDownloadStatesChanged removes the given tracks by id and then calls the base reset().
 */
package com.talrabex.biz.download.manager

import com.talrabex.biz.download.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadTrackUtils
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.load.DataSource
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.download.DownloadFilters
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.util.ext.getStringWithArgs
import com.talrabex.common.util.FileSizeFormatter
import io.reactivex.Observable
import java.io.File

class DownloadManagerViewModel : TrackManageViewModel() {
    private val downloadManager by lazy { DownloadManager }
    private val subTitle = MainThreadLiveData<String>()

    /**
     * Despite the name, returns the subtitle live data that holds the count-and-size text.
     */
    fun isTrackListEmpty() = subTitle

    override fun fetchTracks(source: String?): Observable<PageData<Track>> {
        return downloadManager
                .loadDownloadable { downloadable ->
                    DownloadTrackUtils.isDownloadTrack(downloadable)
                }
                .map {
                    // Keep only downloaded tracks and sum their file sizes for the subtitle
                    var totalSize = 0L
                    val tracks = mutableListOf<Track>()
                    for (downloadable in it) {
                        // Entries that are not DownloadableTrack yield null and are skipped. For
                        // two files of 1024 and 2048 bytes, totalSize ends at 3072.
                        val track = (downloadable as? DownloadableTrack?)
                                ?.run {
                                    totalSize += getFileSize(url)
                                    track
                                }
                        if (track != null) {
                            tracks.add(track)
                        }
                    }
                    val desc = getStringWithArgs(R.string.download_download_sub_title, tracks.size, FileSizeFormatter.formatSize(totalSize))
                    isTrackListEmpty().value = desc
                    PageData(tracks, null, false, null, DataSource.CACHE)
                }
    }

    /**
     * Treats url as a local file path, so null, missing paths and directories each count as 0
     * bytes.
     */
    private fun getFileSize(url: String?): Long {
        var size = 0L
        if (url != null) {
            val file = File(url)
            if (file.isFile) {
                size = file.length()
            }
        }
        return size
    }

    fun onDownloadStatesChanged(tracks: List<Track>) {
        val ids = mutableListOf<String>()
        tracks.forEach {
            ids.add(it.id)
        }
        downloadManager.deleteDownloadables(ids, DownloadFilters.complete)
        reset()
    }

}
