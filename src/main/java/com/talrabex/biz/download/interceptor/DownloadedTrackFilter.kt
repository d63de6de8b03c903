/*
 * Narrows a requested download list to the items not yet downloaded. Stored records are indexed by
 * id, and each requested item is kept unless its record is finished and matches it. If none
 * remain, a toast is shown and the stream fails rather than emitting an empty list.
 */
package com.talrabex.biz.download.interceptor

import com.talrabex.biz.download.R
import com.talrabex.common.arch.download.DownloadTrackUtils
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadListQuery
import io.reactivex.Single

class DownloadedTrackFilter : DownloadListQuery {

    private val downloadManager: DownloadService by lazy { DownloadManager }

    override fun queryDownloadables(
        downloadableList: List<Downloadable>
    ): Single<List<Downloadable>> {
        return loadUndownloadedTracks(downloadableList)
    }

    private fun loadUndownloadedTracks(downloadableList: List<Downloadable>): Single<List<Downloadable>> {
        return downloadManager.loadDownloadable().map<List<Downloadable>> { it ->
            val downloadMap: MutableMap<String, Downloadable> = linkedMapOf()
            // Keyed by id, so a later record with the same id replaces an earlier one.
            it.forEach {
                downloadMap[it.downloadableId] = it
            }
            val undownloadedList: MutableList<Downloadable> = mutableListOf()
            downloadableList.forEach {
                if (!isAlreadyDownloaded(it, downloadMap)) {
                    undownloadedList.add(
                        it
                    )
                }
            }
            // Also reached for an empty request; e.g. requesting a and b when both are downloaded
            // and matching keeps nothing. The throw becomes the stream's error.
            if (undownloadedList.isEmpty()) {
                ToastHelper.showToast(R.string.download_msg_all_track_downloaded)
                throw Throwable("all track were downloaded ")
            }
            undownloadedList
        }.singleOrError()
    }

    private fun isAlreadyDownloaded(
        downloadableRequest: Downloadable,
        downloadMap: Map<String, Downloadable>
    ): Boolean {
        val downloadable = downloadMap[downloadableRequest.downloadableId]
        return downloadable?.let {
            // A missing id gives false, so unknown items are kept.
            DownloadTrackUtils.downloadedTrack(it) && downloadableRequest.isSameAs(downloadable)
        } ?: false
    }

}
