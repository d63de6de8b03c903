/*
 * Backs the downloading list screen by loading only unfinished downloads, sorted by time, and
 * pushing them into a data handler. A controller turns that data into view data and hands it to a
 * listener, which fills the LiveData fields the UI observes. loadData must run first, because it
 * registers that listener before the load starts. Pause, resume and delete calls go straight to
 * the download manager, either for one item or for the ids taken from the current list.
 */
package com.talrabex.biz.download.downloading

import com.talrabex.biz.download.downloading.e2v.DownloadingDataHandler
import com.talrabex.biz.download.downloading.e2v.DownloadingEntityConverter
import com.talrabex.biz.download.downloading.e2v.DownloadingViewData
import com.talrabex.biz.download.downloading.item.DownloadableItem
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.download.DownloadFilters
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.comparator.DownloadComparators
import com.talrabex.common.download.isDownloading
import com.talrabex.common.download.unComplete
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer

class DownloadingViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "DownloadingViewModel"
    }

    /**
     * The same manager instance is shared with dataHandler, so loads and user actions use one
     * download service.
     */
    private val downloadManager: DownloadService = DownloadManager

    /**
     * Built lazily around the shared manager; loadDownloadables hands its results here rather than
     * to the LiveData directly.
     */
    private val dataHandler: DownloadingDataHandler by lazy {
        DownloadingDataHandler(downloadManager)
    }

    /**
     * Joins the converter with dataHandler; converted view data comes back only through the
     * listener set in loadData.
     */
    private val uiController: Entity2ViewDataController<List<Downloadable>, DownloadingViewData> by lazy {
        Entity2ViewDataController(
            DownloadingEntityConverter(),
            dataHandler
        )
    }

    /**
     * Holds the last converted list, which is also the source for getSelectedIds and isListEmpty.
     */
    val listData = MainThreadLiveData<List<DownloadingBaseItem>>()

    /**
     * Goes to loading at the start of each load, then to empty or success from the listener, or to
     * an error state on failure.
     */
    val loadState = MainThreadLiveData<LoadState>()
    val selectable = MainThreadLiveData<Boolean>()
    val titleText = MainThreadLiveData<String>()
    val subtitle = MainThreadLiveData<CharSequence>()

    fun loadData() {
        // A null view data is ignored, so the previous values stay on screen.
        uiController.setListener {
            if (it == null) return@setListener
            val items = it.items
            listData.value = items
            // A list with zero items gives the empty state, and a list with one or more items
            // gives success.
            loadState.value = if (items.isEmpty()) LoadState.empty() else LoadState.success()
            selectable.value = it.selectable
            titleText.value = it.title
            subtitle.value = it.subtitle
        }
        loadDownloadables()
    }

    private fun loadDownloadables() {
        loadState.value = LoadState.loading()
        // Keeps only entries where unComplete is true and orders them with the time comparator.
        downloadManager.loadDownloadable(
            DownloadComparators.createTimeComparator,
            { it.unComplete }
        )
            .subscribe(Consumer {
                // The UI is refreshed indirectly, because dataHandler feeds the controller, which
                // then calls the listener.
                dataHandler.setDownloadingList(it)
            }, Consumer {
                // Only log when the ERROR level is enabled
                if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                    // The logger is initialised on first use before the tag is formatted.
                    if (!LazyLogger.isInitialized) {
                        LazyLogger.init()
                    }
                    if (it == null) {
                        ALog.e(LazyLogger.formatTag(TAG), "load downloadable failed")
                    } else {
                        ALog.e(LazyLogger.formatTag(TAG), "load downloadable failed", it)
                    }
                }
                // The failure replaces the loading state whether or not the error was logged.
                loadState.value = it.toLoadState()
            }).addTo(this)
    }

    /**
     * A downloading entry is paused; in any other state it is resumed.
     */
    fun toggleDownloadable(downloadable: Downloadable) {
        if (downloadable.isDownloading) {
            downloadManager.pauseDownloads(listOf(downloadable.downloadableId))
        } else {
            downloadManager.resumeDownloads(listOf(downloadable.downloadableId))
        }
    }

    /**
     * The caller's filter is passed through unchanged with the single id.
     */
    fun deleteDownloadable(downloadable: Downloadable, downloadableDeleteFilter: (Downloadable) -> Boolean) {
        downloadManager.deleteDownloadables(listOf(downloadable.downloadableId), downloadableDeleteFilter)
    }

    fun deleteSelected() {
        // Applies the accept-all filter to every collected id.
        downloadManager.deleteDownloadables(getSelectedIds(), DownloadFilters.acceptAll)
    }

    fun pauseSelected() {
        downloadManager.pauseDownloads(getSelectedIds())
    }

    fun resumeSelected() {
        downloadManager.resumeDownloads(getSelectedIds())
    }

    fun isListEmpty(): Boolean {
        return listData.value.isNullOrEmpty()
    }

    /**
     * Returns the id of every DownloadableItem in the current list and drops other row types, so
     * two DownloadableItems plus one other row give two ids; an unset list gives an empty result.
     */
    private fun getSelectedIds(): List<String> {
        return listData.value.orEmpty().mapNotNull {
            if (it is DownloadableItem) {
                it.downloadable.downloadableId
            } else {
                null
            }
        }
    }
}
