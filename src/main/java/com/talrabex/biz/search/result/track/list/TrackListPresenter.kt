/*
 * Presenter for a search result track list. Once the view exists, it builds a
 * TrackListLoadMoreController and routes its callbacks: item clicks to playback, collect taps to
 * toggling, more taps to the track menu, and refresh, load-more and state-view taps to the view
 * model. observeViewModel forwards each non-null viewData emission to the controller for
 * rendering. Impressions go to the optional listener passed in and are dropped when it is null.
 */
package com.talrabex.biz.search.result.track.list

import android.view.View
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.explore.getExploreService
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.SearchResultVmFragment
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.event.SearchResultClickEvent
import com.talrabex.biz.search.result.track.list.view_controller.TrackListDataReceiver
import com.talrabex.biz.search.result.track.list.view_controller.TrackListLoadMoreController
import com.talrabex.biz.search.result.track.list.view_controller.TrackListScreen
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.tea.impression.EventImpressionListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

class TrackListPresenter(hostFragment: BaseFragment, private val impressionListener: EventImpressionListener<ResultEventContext>?)
    : SearchResultVmFragment<TrackPlayViewModel>(hostFragment, TrackPlayViewModel::class.java) {
    /**
     * Null until onViewCreated; any viewData arriving earlier is not rendered.
     */
    private var listController: TrackListDataReceiver? = null

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        setupLoadMore(parentView)
    }

    private fun setupLoadMore(view: View) {
        listController = TrackListLoadMoreController().apply {
            // The anonymous screen maps the controller's view callbacks onto this presenter and
            // its view model.
            setup(view, object : TrackListScreen {
                override fun handleImpression(
                    impressionView: ImpressionView,
                    eventContext: ResultEventContext
                ) {
                    impressionListener?.trackImpression(eventContext, impressionView)
                }

                override fun onItemClick(track: Track) {
                    openTrack(track)
                }

                override fun onCollectChanged(track: Track) {
                    toggleCollect(track)
                }

                override fun onMoreClick(track: Track) {
                    showTrackMenu(track)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel?.onRefresh(refreshLayout)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel?.onLoadMore(refreshLayout)
                }

                override fun onStateViewClick(state: LoadState) {
                    viewModel?.onStateViewClick(state)
                }
            })
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.viewData?.observeNotNull(hostFragment) {
            listController?.renderViewData(it)
        }
    }

    private fun toggleCollect(track: Track) {
        // Unplayable tracks only get a toast; their collect state is left unchanged.
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }

        // The track's current collect state picks the direction, so each tap flips it.
        if (track.getCollectState().isCollected) {
            track.unCollectTrack()
        } else {
            (track).collectTrack()
        }
    }

    private fun showTrackMenu(data: Track) {
        // In basic mode the menu is not opened at all.
        if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() == true) {
            return
        }
        // The built menu is copied into a mutable list so the like item can be removed without
        // touching the list buildTrackMenu returned.
        val customMenuItemList = MenuItem
            .buildTrackMenu(data)
            .toMutableList()
            .apply {
                remove(MenuItem.likeMenu)
            }
        getExploreService()?.openTrackMenuDialog(hostFragment, data, null, customMenuItemList)
    }

    private fun openTrack(data: Track) {
        // The track's own context supplies both the navigator and the logger; when it is null,
        // playback is still requested but no click event is logged.
        val bundle = data.context
        val navigator = getNavigator(hostFragment, bundle)
        viewModel?.playTrack(data, bundle, navigator)
        bundle?.getLogger()?.log(SearchResultClickEvent())
    }
}
