/*
 * Connects an explore tab's view model, its on-screen controller and the host fragment's
 * lifecycle. onViewCreated gets the ExploreViewModel through ViewModelProviders. It then builds an
 * ExploreTabController with a single listener object and observes the view model's live values,
 * sending each to the controller, a toast or the background config. User actions come back through
 * that listener, which logs click events, navigates through the fragment's navigator, or asks the
 * view model to load, refresh or play. Every method and callback first calls PatchProxy.proxy with
 * the shared changeQuickRedirect and its own id, and returns early when the result reports
 * isSupported.
 */
package com.talrabex.biz.explore.tab.delegate

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.bytedance.article.common.impression.ImpressionView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.playlist.PlaylistFragment
import com.talrabex.biz.explore.tab.ExploreViewModel
import com.talrabex.biz.explore.tab.chart.ChartPagerData
import com.talrabex.biz.explore.tab.chart.track.ChartTrackItem
import com.talrabex.biz.explore.tab.playlist.item.PlaylistItem
import com.talrabex.biz.explore.tab.radio.item.RadioItemData
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.common.arch.config.BackgroundColorConfig
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.tea.impression.ClientShowEventContext
import com.talrabex.common.arch.tea.impression.ClientShowImpressionHandler
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.AppUtils

/**
 * Fragment component that binds the explore tab view model to its controller.
 */
class ExploreTabDelegate(
    mHostFragment: BaseFragment,
    private val impressionHandler: ClientShowImpressionHandler?
) : FragmentComponent {
    /**
     * Host fragment; it is the ViewModel store owner, the lifecycle owner for every observer, the
     * source of eventContext and the origin of each navigator.
     */
    private val fragment: BaseFragment = mHostFragment
    /**
     * Null until onViewCreated builds it, so every use goes through ?. and calls made earlier,
     * such as reset(), do nothing.
     */
    private var controller: ExploreTabController? = null
    /**
     * Set by initViewModel; it stays null if the proxy check there returns early, and then
     * observeViewModel registers nothing.
     */
    private var viewModel: ExploreViewModel? = null

    private fun initViewModel() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                3501
            ).isSupported
        ) {
            return
        }
        // initialize receives the fragment's event context before any observer is attached,
        // because onViewCreated runs this step before observeViewModel.
        viewModel = ViewModelProviders.of(fragment).get(ExploreViewModel::class.java).also { vm ->
            vm.initialize(fragment.eventContext)
            viewModel = vm
        }
    }

    private fun initController(view: View) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                changeQuickRedirect,
                false,
                3505
            ).isSupported
        ) {
            return
        }
        createController(view)
    }

    private fun createController(view: View) {
        if (PatchProxy.proxy(
                arrayOf(view),
                this,
                changeQuickRedirect,
                false,
                3496
            ).isSupported
        ) {
            return
        }
        // Reading listener here builds the lazy listener on first access, unless the proxy check
        // in the getter supplies a different listener.
        controller = ExploreTabController(view, listener)
    }

    private fun observeViewModel() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                3491
            ).isSupported
        ) {
            return
        }
        // The ?. call skips every observer and the privacy registration when viewModel is still
        // null.
        viewModel?.apply {
            viewData.observeNotNull(fragment) {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this@ExploreTabDelegate,
                        changeQuickRedirect,
                        false,
                        3484
                    ).isSupported
                ) {
                    return@observeNotNull
                }
                // The controller binds the data first, and then prefetchCovers runs with the same
                // value.
                controller?.setData(it)
                this.prefetchCovers(it)
            }
            refreshing.observeNotNull(fragment) {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this@ExploreTabDelegate,
                        changeQuickRedirect,
                        false,
                        3485
                    ).isSupported
                ) {
                    return@observeNotNull
                }
                // Ends the pull-to-refresh: the controller's getter finishes the layout's refresh.
                controller?.getRefreshLayout()
            }
            loadState.observeNotNull(fragment) {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this@ExploreTabDelegate,
                        changeQuickRedirect,
                        false,
                        3486
                    ).isSupported
                ) {
                    return@observeNotNull
                }
                controller?.setLoadState(it)
            }
            errorMessage.observeNotNull(fragment) {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this@ExploreTabDelegate,
                        changeQuickRedirect,
                        false,
                        3487
                    ).isSupported
                ) {
                    return@observeNotNull
                }
                // Connectivity decides the text: with a network the emitted message is shown, and
                // without one the generic network error string replaces it, so the emitted text is
                // not shown while offline.
                if (AppUtils.isNetworkConnected()) {
                    ToastHelper.showToast(it)
                } else {
                    ToastHelper.showToast(R.string.arch_error_network_error)
                }
            }
            backgroundColor.observeNotNull(fragment) {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this@ExploreTabDelegate,
                        changeQuickRedirect,
                        false,
                        3488
                    ).isSupported
                ) {
                    return@observeNotNull
                }
                // Each emitted background colour goes straight to BackgroundColorConfig.dimColor;
                // the controller is not involved.
                BackgroundColorConfig.dimColor(it)
            }

            // Registered on every call of observeViewModel, that is on each onViewCreated, but
            // removed only in onDetach; the same personalRecommendListener instance is passed both
            // times so that removal matches it.
            PrivacyServiceProvider.getPrivacyService()?.addPersonalRecommendListener(
                personalRecommendListener
            )
        }
    }

    /**
     * Built on first read of listener and then cached by lazy, so every reader gets one object;
     * its callbacks read controller and viewModel when they run instead of capturing them.
     */
    private val listenerLazy: ExploreTabController.ExploreTabListener by lazy {
        object : ExploreTabController.ExploreTabListener {
            override fun onAction(extra: EventContext?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(extra),
                        this,
                        changeQuickRedirect,
                        false,
                        3482
                    ).isSupported
                ) {
                    return
                }
                (fragment.getNavigator(extra))?.run {
                    // Nothing opens when the fragment gives no navigator or no hybrid service is
                    // available; the target URI comes from fixed strings, and extra only shapes
                    // the navigator.
                    HybridServiceLocator.getHybridServices()?.openHybridFragment(
                        this,
                        "plaza-playlist".toLynxUri().toDeepLinkUri("playlist_all")
                    )
                }
            }

            override fun onRetry() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        3481
                    ).isSupported
                ) {
                    return
                }
                // Retry after a failed load calls loadServerData, while pull-to-refresh and
                // privacy changes call refreshServerData.
                viewModel?.loadServerData()
            }

            override fun trackImpression(
                context: ClientShowEventContext,
                view: ImpressionView
            ) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(context, view),
                        this,
                        changeQuickRedirect,
                        false,
                        3479
                    ).isSupported
                ) {
                    return
                }
                // Forwarded only when the host passed an impression handler; with null,
                // impressions are dropped.
                impressionHandler?.trackImpression(context, view)
            }

            override fun onRefresh() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        3478
                    ).isSupported
                ) {
                    return
                }
                viewModel?.refreshServerData()
            }

            override fun onItemClick(position: Int, data: PlaylistItem) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(position, data),
                        this,
                        changeQuickRedirect,
                        false,
                        3477
                    ).isSupported
                ) {
                    return
                }
                val playlist = data.playlistViewData.playlist
                // Positions are zero-based but ranks are logged one-based: the first playlist, at
                // position 0, is logged with rank 1. Logging comes before navigation, so the click
                // is recorded even when no navigator is found.
                logGroupClick(playlist, position + 1)
                (fragment.getNavigator(playlist.context))?.run {
                    PlaylistFragment.navigateToPlaylist(this, playlist.id)
                }
            }

            override fun onSearchClick() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        3476
                    ).isSupported
                ) {
                    return
                }
                // The scene is set on the result of clone(), not on fragment.eventContext itself;
                // if the fragment has no event context, event is null and getNavigator is called
                // with null.
                val event = fragment.eventContext?.clone()?.apply {
                    sceneName = Scene("search_discovery")
                }
                (fragment.getNavigator(event))?.let { navigator ->
                    SearchServiceHolder.getSearchService()?.registerNavigation(navigator)
                }
            }

            override fun onReturnTopClick() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        3475
                    ).isSupported
                ) {
                    return
                }
                // Does nothing until the controller exists.
                controller?.smoothScrollToTop()
            }

            override fun onTrackChartClick(
                item: ChartTrackItem,
                pos: Int,
                chart: ChartPagerData
            ) {
                if (PatchProxy.proxy(
                        arrayOf(item, pos, chart),
                        this,
                        changeQuickRedirect,
                        false,
                        3474
                    ).isSupported
                ) {
                    return
                }
                val track = item.track
                // An unplayable track shows a toast and returns before logging, so no click event
                // is recorded and playChart is not reached.
                if (track.isUnPlayable()) {
                    ToastHelper.showToast(
                        R.string.arch_error_un_playable
                    )
                    return
                }
                // pos + 1 gives the one-based rank: the third row, at pos 2, logs rank 3.
                logGroupClick(track, pos + 1)
                viewModel?.apply {
                    val navigator = fragment.getNavigator(chart.context)
                    // Passes the tapped track's id with the chart's id, and builds the navigator
                    // from the chart's context, not the track's.
                    this.playChart(track.id, chart.id, navigator, chart.context)
                }
            }

            override fun onItemClick(pos: Int, item: RadioItemData) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(pos, item),
                        this,
                        changeQuickRedirect,
                        false,
                        3473
                    ).isSupported
                ) {
                    return
                }
                val radio = item.radio
                // Same one-based rank rule as the other clicks; radios get no playability check
                // before playRadio.
                logGroupClick(radio, pos + 1)
                viewModel?.apply {
                    this.playRadio(radio, fragment.getNavigator(radio.eventContext))
                }
            }

            override fun onScrollSettled() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false,
                        3471
                    ).isSupported
                ) {
                    return
                }
                // Blocks are reset only once scrolling has settled, and only if a controller
                // exists.
                controller?.resetBlocks()
            }

            override fun getPagerIndicator(): PagerIndicator? {
                val proxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this,
                    changeQuickRedirect,
                    false,
                    3472
                )
                // When the proxy handles the call, its result is returned as the indicator;
                // otherwise the controller's indicator is returned, or null before a controller
                // exists.
                return if (proxy.isSupported) {
                    proxy.result as PagerIndicator?
                } else {
                    controller?.getPagerIndicator()
                }
            }

            override fun onChartClick(data: ChartPagerData?) {
                if (PatchProxy.proxy(
                        arrayOf<Any?>(data),
                        this,
                        changeQuickRedirect,
                        false,
                        3470
                    ).isSupported
                ) {
                    return
                }
                // A null chart shows a fixed toast and returns, so playChart never receives a
                // missing chart.
                if (data == null) {
                    ToastHelper.showToast("no chart select!")
                    return
                }
                viewModel?.apply {
                    // Unlike onTrackChartClick, the track id passed is null and no click event is
                    // logged.
                    this.playChart(null, data.id, fragment.getNavigator(data.context), data.context)
                }
            }

        }
    }

    /**
     * Resolved on each read: a supported proxy result replaces the listener, otherwise the single
     * lazily built listenerLazy is returned.
     */
    private val listener: ExploreTabController.ExploreTabListener
        get() {
            val result = PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                3507
            )
            return if (result.isSupported) {
                result.result as ExploreTabController.ExploreTabListener
            } else listenerLazy
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                3500
            ).isSupported
        ) {
            return
        }
        // Order matters: the view model must exist before observers attach to it, and the
        // controller must exist before them too, so that values delivered on observation have a
        // controller to bind; in the other order those updates would meet a null controller and be
        // skipped by the ?. calls.
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initController(view)
        observeViewModel()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                3508
            ).isSupported
        ) {
            return
        }
        super.onDestroy()
        // loadCacheData runs after super.onDestroy(); it is skipped when viewModel was never set.
        viewModel?.loadCacheData()
    }

    override fun onDetach() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                3510
            ).isSupported
        ) {
            return
        }
        super.onDetach()
        // Removes the same listener instance that observeViewModel registered, then releases the
        // controller; the controller field is not cleared and still points to the released
        // controller.
        PrivacyServiceProvider.getPrivacyService()
            ?.removePersonalRecommendListener(personalRecommendListener)
        controller?.release()
    }

    /**
     * Receives the tapped item's data context and a rank that the listener has already made
     * one-based.
     */
    fun logGroupClick(dataContext: DataContext, position: Int) {
        if (PatchProxy.proxy(
                arrayOf(dataContext, position),
                this,
                changeQuickRedirect,
                false,
                3497
            ).isSupported
        ) {
            return
        }
        val clickTagContext = dataContext.context
        // The event is built even when the data has no context or the context gives no logger; in
        // that case it is dropped without being logged.
        GroupClickEvent().apply {
            rank = position
            clickTagContext?.getLogger()?.log(this)
        }
    }

    fun reset() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                3495
            ).isSupported
        ) {
            return
        }
        // Does nothing before onViewCreated, since controller is still null.
        controller?.reset()
    }

    /**
     * Stored once as a field so the identical lambda is passed to add and remove; the Int argument
     * is ignored, and any change calls refreshServerData.
     */
    private val personalRecommendListener: (Int) -> Unit = onChanged@{
        if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                3489
            ).isSupported
        ) {
            return@onChanged
        }
        viewModel?.refreshServerData()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
