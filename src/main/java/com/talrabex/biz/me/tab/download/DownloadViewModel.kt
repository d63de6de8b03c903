/*
 * Backs a downloads list screen: it loads downloaded items, turns them into list rows and starts
 * playback from them. initialize stores the event context, installs a listener on the list
 * controller and then loads data. Loaded tracks go into the presenter as a DownloadEntity. The
 * controller maps them with DownloadListMapper and hands the rows to the listener, which publishes
 * downloadList and derives loadState. The play and navigation actions read the rows last published
 * in downloadList.
 */
package com.talrabex.biz.me.tab.download

import com.talrabex.biz.download.DownloadServiceProvider
import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.download.e2v.DownloadEntity
import com.talrabex.biz.me.tab.download.e2v.DownloadListMapper
import com.talrabex.biz.me.tab.download.e2v.DownloadPresenter
import com.talrabex.biz.me.tab.download.data.DownloadItemHolder
import com.talrabex.biz.me.tab.download.player.DownloadPlaySource
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playconvert.toPlayableList
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.download.DownloadFilters
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.ss.android.agilelogger.ALog

class DownloadViewModel : BaseViewModel() {

    /**
     * The same downloader instance is passed to the presenter, so loading, deleting and presenting
     * all go through one service.
     */
    private val downloader = DownloadManager as DownloadService
    /**
     * Looked up once at construction, so it is null for the ViewModel's whole life if no playing
     * service was available then.
     */
    private val playingQueue =
            PlayingServiceLocator.getService()?.getPlayQueue()
    private var eventContext: EventContext? = null

    /**
     * Lazy, so the presenter is only created when the controller or loadData first touches it.
     */
    private val repository by lazy {
        DownloadPresenter(downloader, playingQueue)
    }
    val downloadList = MainThreadLiveData<List<DownloadHolderData>>()
    /**
     * First created inside initialize, so it exists before loadData pushes any entity into the
     * presenter.
     */
    private val listController by
            lazy {
                Entity2ViewDataController(DownloadListMapper(), repository)
            }
    val loadState = MainThreadLiveData<LoadState>()

    fun initialize(eventContext: EventContext?) {
        this.eventContext = eventContext
        // The listener is set before loadData() so the first reload already updates downloadList
        // and loadState.
        listController.setListener {
            downloadList.value = it
            updateEmptyState(it.orEmpty())
        }
        loadData()
    }

    /**
     * Only DownloadItemHolder rows count as content. A list holding just one non-item row still
     * reports empty; a list with one item row reports ok.
     */
    private fun updateEmptyState(dataList: List<DownloadHolderData>) {
        val isEmptyList = dataList.filterIsInstance<DownloadItemHolder>().isEmpty()
        loadState.value = if (isEmptyList) LoadState.empty else LoadState.ok
    }

    private fun loadData() {
        loadState.value = LoadState.loading
        downloader.loadDownloadable()
                .subscribe({
                    val data = it.filterIsInstance<DownloadableTrack>()
                    repository.setEntity(DownloadEntity(data))
                }, { throwable ->
                    // Log only when the configured level admits errors
                    val logger = LazyLogger
                    if (logger.logLevel <= LazyLogger.LogLevel.ERROR) {
                        if (!logger.isInitialized()) {
                            logger.init()
                        }
                        ALog.e(logger.tag("DownloadViewModel"), "loadData(), failed", throwable)
                    }
                    // On failure downloadList keeps its previous value and only loadState switches
                    // to the error state built from the throwable.
                    loadState.value = throwable.toLoadState()
                })
                .addTo(this)
    }

    fun playTrack(itemHolder: DownloadItemHolder,  navigator: Navigator) {
        val track = itemHolder.data.track
        // An unplayable track stops here with a toast. A VIP-only track for a non-VIP user only
        // gets a notice and still goes on to play.
        when {
            track.isUnPlayable() -> {
                ToastHelper.showToast(R.string.arch_error_un_playable)
                return
            }
            track.needsPreview() -> {
                ToastHelper.showToast(R.string.me_download_track_need_preview)
            }
        }
        // Without a context from initialize nothing plays and no click event is logged.
        eventContext?.let {
            val source = DownloadPlaySource(it,  track.id, null)
            PlayingServiceLocator.getService()?.playBySource(source,  navigator)
            track.getLogger()?.log(GroupClickEvent())
        }
    }

    /**
     * Queues every item row in its displayed order as an in-memory queue. The source carries no
     * single track id, unlike playTrack.
     */
    fun playAllTracks(navigator: Navigator) {
        val eventContext = this.eventContext
        if (eventContext != null) {
            val items = downloadList.value?.filterIsInstance<DownloadItemHolder>()
            if (items.isNullOrEmpty()) {
                return
            }
            val tracks = items.map { it.data.track }
            val queue = tracks.toPlayableList(ContentSource.origin).toPlayableQueue(eventContext, dataSource = PlayerDataSource.MEMORY)
            val source = DownloadPlaySource(eventContext, null, queue)
            val playingService = PlayingServiceLocator.getService()
            playingService?.playBySource(source, navigator)
        }
    }

    fun deleteDownloadable(downloadable: Downloadable) {
        // Only completed downloads with this downloadableId are removed.
        downloader.deleteDownloadables(listOf(downloadable.downloadableId), DownloadFilters.complete)
    }

    fun openDownloadPage(navigator: Navigator) {
        // Also returns while downloadList has no value yet, for example before the first load has
        // delivered rows.
        if (isListEmpty()) {
            return
        }
        DownloadServiceProvider.getDownloadService()?.navigateToDownloadManager(navigator)
    }

    private fun isListEmpty() = downloadList.value?.filterIsInstance<DownloadItemHolder>().isNullOrEmpty()

    override fun onCleared() {
        super.onCleared()
        listController.release()
    }

    /**
     * True only for a VIP-only track when the user is not VIP. A missing entitlement manager
     * counts as not VIP, so such a track then needs a preview.
     */
    private fun Track.needsPreview() = !(EntitlementServices.getEntitlementManager()?.isVip() ?: false) && isVipOnly()
}
