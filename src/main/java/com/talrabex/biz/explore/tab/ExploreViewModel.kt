/*
 * Drives the explore tab: it loads discover blocks from a repository plugin (initial server load,
 * remote refresh, or local cache), maps each response into chart entities, and exposes the list,
 * load, refresh, error and background-color state as main-thread LiveData. Every successful
 * response goes through handleResponse, which fills chartStore. The controller listener registered
 * in initialize is the only place viewData is written, so initialize must run before the list can
 * appear. The cache path stays off until a server load has completed, and play actions look up
 * charts in the same store the list was built from.
 */
package com.talrabex.biz.explore.tab

import com.talrabex.biz.explore.chart.player.ChartPlaySource
import com.talrabex.biz.explore.radio.RadioPlaySource
import com.talrabex.biz.explore.tab.discover.DiscoverResponseMapper
import com.talrabex.biz.explore.tab.e2v.ExploreEntityStore
import com.talrabex.biz.explore.tab.e2v.TabItemMapper
import com.talrabex.biz.explore.tab.net.DiscoverResponse
import com.talrabex.biz.explore.tab.playlist.PlaylistSectionBlock
import com.talrabex.biz.explore.tab.radio.RadioSection
import com.talrabex.biz.playing.ClickType
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.FrescoUtils
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.ss.android.agilelogger.ALog

class ExploreViewModel : BaseViewModel() {

    /**
     * Resolved once, on first use. It can be null, and then every load method returns without
     * fetching.
     */
    private val repo by lazy {
        UserPluginStore.getPlugin(ExploreRepository::class.java)
    }
    private val chartStore by lazy {
        ExploreEntityStore()
    }
    private val chartController by lazy {
        Entity2ViewDataController(TabItemMapper(), chartStore)
    }
    private var eventContext: EventContext? = null
    /**
     * Set only when fetchBlocks completes, not when it fails. loadCacheData does nothing until
     * then.
     */
    private var serverLoaded = false

    val loadState = MainThreadLiveData<LoadState>()

    val viewData = MainThreadLiveData<List<ExploreViewData>>()

    val refreshing = MainThreadLiveData<Boolean>()

    val errorMessage = MainThreadLiveData<String>()

    val backgroundColor = MainThreadLiveData<String>()

    fun initialize(eventContext: EventContext?) {
        this.eventContext = eventContext

        // Each list the controller emits replaces viewData and also updates loadState, using a
        // different state for an empty or null list than for a non-empty one.
        chartController.setListener { items ->
            viewData.value = items
            showLoadState(if (items.isNullOrEmpty()) LoadState.serverError else LoadState.unknownError)
        }

        loadServerData()
    }

    fun loadServerData() {
        // Shows loading only while nothing is on screen, so a reload over existing content keeps
        // the list visible.
        showLoadingIfEmpty()

        val repo = this.repo ?: return
        repo.fetchBlocks()
                .doOnComplete {
                    // doOnComplete runs only on normal completion, so a failed first load leaves
                    // the cache path disabled.
                    serverLoaded = true
                }
                .subscribe({ response ->
                    handleResponse(response)
                }, {
                    // Failures become a LoadState through toLoadState; errorMessage is not touched
                    // on this path.
                    showLoadState(it.toLoadState())
                })
                .addTo(this)
    }

    fun refreshServerData() {
        val repo = this.repo ?: return
        repo.fetchRemoteBlocks()
                .doOnComplete {
                    // The refreshing flag is cleared only on completion. The error path posts an
                    // error message and logs instead.
                    refreshing.value = false
                }
                .subscribe({
                    handleResponse(it)
                }, { e ->
                    showError(e)
                    // Logs only when the configured level admits errors, initializing the logger
                    // first if it is not yet set up.
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.init()
                        }
                        ALog.e(LazyLogger.tag(TAG), "refresh data failed!", e)
                    }
                })
                .addTo(this)
    }

    fun loadCacheData() {
        // Cache reads are ignored until a server load has completed at least once.
        if (!serverLoaded) {
            return
        }

        showLoadingIfEmpty()
        val repo = this.repo ?: return
        repo.fetchLocalBlocks()
                .subscribe({ response ->
                    handleResponse(response)
                }, {
                    showLoadState(it.toLoadState())
                })
                .addTo(this)
    }

    fun playChart(sourceId: String?, chartId: String, navigator2: Navigator?, eventContext: EventContext?) {
        navigator2 ?: return
        // Returns silently if there is no navigator, the chart id is not in chartStore, or
        // eventContext is null.
        val chart = chartStore.getChart(chartId) ?: return
        eventContext ?: return
        val playSource = ChartPlaySource(chart.id, chart.title, eventContext, chart.tracks.map { it.track }, sourceId)
        // A null sourceId marks a replay. For example, playChart(null, id, ...) passes
        // ClickType.REPLAY, while any non-null sourceId passes no click type.
        val clickType = if (sourceId == null) ClickType.REPLAY else null
        PlayingServiceLocator.getService()?.playBySource(playSource, navigator2, clickType)
    }

    fun playRadio(radio: Radio, parentPage: Navigator?) {
        parentPage ?: return
        // A radio plays with its own context and always with ClickType.PLAY, with no store lookup.
        val playSource = RadioPlaySource(radio, radio.context)
        PlayingServiceLocator.getService()?.playBySource(playSource, parentPage, ClickType.PLAY)
    }

    private fun showError(e: Throwable) {
        (e.run { ErrorConverter.toLunaError(this).message })?.let {
            errorMessage.value = it
        }
    }

    private fun showLoadState(loadState: LoadState) {
        this.loadState.value = loadState
    }

    private fun showLoadingIfEmpty() {
        if (viewData.value.isNullOrEmpty()) {
            showLoadState(LoadState.loading)
        }
    }

    private fun handleResponse(response: DiscoverResponse) {
        // The background color is posted before the items are stored.
        applyBackgroundColor(response)

        // The mapped items go into chartStore. viewData is then updated from the controller
        // listener, not here.
        chartStore.loadItems(DiscoverResponseMapper.convert(response, eventContext))
    }

    fun prefetchCovers(viewData: List<ExploreViewData>) {
        // Only radio and playlist sections get prefetched; other view data types are skipped.
        viewData.forEach {
            when (it) {
                is RadioSection -> {
                    prefetchRadioCovers(it)
                }
                is PlaylistSectionBlock -> {
                    prefetchPlaylistCovers(it)
                }
            }
        }
    }

    private fun prefetchRadioCovers(it: RadioSection) {
        for (radio in it.radios) {
            val url = radio.coverUri
            // Each cover gets its own prefetch subscription, registered with this view model
            // through addTo. The result is only logged.
            FrescoUtils.prefetchCompletable(url)
                    .subscribe({
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            ALog.d(LazyLogger.tag(TAG), "preloadRadioCover success, url: $url")
                        }
                    }, {
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            // A null throwable is logged without a stack trace.
                            if (it == null) {
                                ALog.e(LazyLogger.tag(TAG), "preloadRadioCover failed, url: $url")
                            } else {
                                ALog.e(LazyLogger.tag(TAG), "preloadRadioCover failed, url: $url", it)
                            }
                        }
                    })
                    .addTo(this)
        }
    }

    private fun prefetchPlaylistCovers(it: PlaylistSectionBlock) {
        for (playlist in it.playlists) {
            val url = playlist.coverUrl
            // Same per-cover prefetch and logging as prefetchRadioCovers, using the playlist's
            // coverUrl.
            FrescoUtils.prefetchCompletable(url)
                    .subscribe({
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            ALog.d(LazyLogger.tag(TAG), "preloadPlaylistCover success, url: $url")
                        }
                    }, {
                        if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            if (it == null) {
                                ALog.e(LazyLogger.tag(TAG), "preloadPlaylistCover failed, url: $url")
                            } else {
                                ALog.e(LazyLogger.tag(TAG), "preloadPlaylistCover failed, url: $url", it)
                            }
                        }
                    })
                    .addTo(this)
        }
    }

    private fun applyBackgroundColor(response: DiscoverResponse) {
        // A response without a color keeps the previously posted background.
        val color = response.backgroundColor ?: return
        backgroundColor.value = color
    }

    companion object {
        /**
         * Tag passed to LazyLogger.tag for every log line in this class.
         */
        private const val TAG = "ExploreViewModel"
    }
}
