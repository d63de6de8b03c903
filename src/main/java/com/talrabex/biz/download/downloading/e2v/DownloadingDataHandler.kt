/*
 * The download service listener is registered in setScheduler and removed in dispose, so reloads
 * happen only between those two calls. Each added or removed callback triggers a full reload, and
 * the resulting list becomes the controller's entity.
 */
package com.talrabex.biz.download.downloading.e2v

import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.comparator.DownloadComparators
import com.talrabex.common.download.unComplete
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler
import io.reactivex.rxkotlin.addTo

/**
 * Holds the unfinished downloads the page shows. Once the page's controller attaches, each change
 * the download manager reports (added, paused, resumed, progress, removed) reloads the list.
 */
class DownloadingDataHandler(private val downloadManager: DownloadService) : EntityController<List<Downloadable>>() {
    private val downloadListener = object : DownloadListener {
        // The lists passed to these callbacks are ignored; reload fetches the whole set again.
        override fun onDownloadablesAdded(downloadable: List<Downloadable>) = reload()

        override fun onDownloadablesRemoved(downloadables: List<Downloadable>) = reload()
    }

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        downloadManager.addListener(downloadListener)
    }

    /**
     * The listener is removed before super.dispose, so no new reload starts while the controller
     * tears down.
     */
    override fun dispose() {
        downloadManager.removeListener(downloadListener)
        super.dispose()
    }

    fun setDownloadingList(list: List<Downloadable>) = setEntity(list)

    private fun reload() {
        // This keeps only downloads where unComplete is true, ordered by create time. On error,
        // the empty handler leaves the last list in place. The subscription is held in the
        // controller's composite disposable.
        downloadManager.loadDownloadable(DownloadComparators.createTimeComparator) { it.unComplete }
            .subscribe({ setDownloadingList(it) }, {})
            .addTo(getCompositeDisposable())
    }
}
