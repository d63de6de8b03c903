/*
 * Runs the add-to-playlist track list by wiring a host fragment's view to TrackListViewModel. On
 * view creation it gives the view model the playlist's current track ids and a selection listener,
 * then subscribes to its view data and toasts, then attaches a TrackListViewController. That
 * controller's callbacks send refresh, load-more, state clicks and impressions to the view model
 * and the tracker. Both taps and long taps go through handleTrackClick, which asks the view model
 * to add the track; the view model calls the listener back only for tracks not yet selected, and
 * the listener passes the track to the host if the host is a SearchEventHandler.
 */
package com.talrabex.biz.search.result.track.list

import android.view.View
import com.talrabex.biz.search.SearchEventHandler
import com.talrabex.biz.search.result.SearchResultVmFragment
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.event.SearchResultClickEvent
import com.talrabex.biz.search.result.track.list.data.PlaylistTrackItem
import com.talrabex.biz.search.result.track.list.view_controller.TrackListDataReceiver
import com.talrabex.biz.search.result.track.list.view_controller.TrackListView
import com.talrabex.biz.search.result.track.list.view_controller.TrackListViewController
import com.talrabex.biz.search.result.track.list.view_controller.TrackSelectListener
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.impression.EventImpressionListener
import com.talrabex.common.tea.logger.getLogger
import com.scwang.smartrefresh.layout.a.j

class AddPlaylistTrackPresenter(
    hostFragment: BaseFragment,
    private val impressionTracker: EventImpressionListener<ResultEventContext>?,
    private var mOriginTrackIdList: List<String>,
) : SearchResultVmFragment<TrackListViewModel>(
    hostFragment,
    TrackListViewModel::class.java,
) {
    /**
     * Each non-null result posted here is passed by the observer in bindViewModels to
     * viewModel.onStateViewClick, which records that track's outcome and may show its message.
     */
    val resultData = MainThreadLiveData<SearchAddTrackResultStatus>()

    /**
     * Stays null until initImpression runs, which is after observeViewModel has subscribed; view
     * data delivered before then reaches no list.
     */
    private var listController: TrackListDataReceiver? = null

    override fun onViewCreated(parentView: View) {
        // bindViewModels runs first so the origin ids and listener are in the view model before
        // the observers and list controller are attached.
        super.onViewCreated(parentView)
        bindViewModels()
        observeViewModel()
        initImpression(parentView)
    }

    private fun bindViewModels() {
        // The view model keeps these ids and hands them to its converter when a search starts, so
        // tracks already in the playlist count as selected.
        viewModel?.setOriginTrackIds(mOriginTrackIdList)
        viewModel?.setTrackSelectListener(object : TrackSelectListener {
            override fun onTrackSelected(track: Track) {
                // Only hosts that can take a track are told about the selection
                (hostFragment as? SearchEventHandler)?.let { host ->
                    host.addTrack(track)
                }
            }
        })
        resultData.observeNotNull(lifecycleOwner) {
            viewModel?.onStateViewClick(it)
        }

        // Shows the view model's messages, such as the duplicate-track notice from addTrack or a
        // failed result's message.
        viewModel?.toastData?.observeNotNull(lifecycleOwner) {
            ToastHelper.showToast(it)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel?.viewData?.observeNotNull(lifecycleOwner) {
            listController?.renderViewData(it)
        }
    }

    private fun initImpression(view: View) {
        val viewController = TrackListViewController()
        viewController.attach(view, object : TrackListView {
            override fun handleImpression(
                impressionView: com.bytedance.article.common.impression.ImpressionView,
                eventContext: ResultEventContext
            ) {
                // With no tracker supplied, impressions are dropped.
                impressionTracker?.trackImpression(eventContext, impressionView)
            }

            override fun onRefresh(refreshLayout: j) {
                viewModel?.onRefresh(refreshLayout)
            }

            override fun onLoadMore(refreshLayout: j) {
                viewModel?.onLoadMore(refreshLayout)
            }

            override fun onStateViewClick(state: LoadState) {
                viewModel?.onStateViewClick(state)
            }

            override fun onTrackItemClick(data: PlaylistTrackItem, position: Int) {
                super.onTrackItemClick(data, position)
                handleTrackClick(data.track)
            }

            // A long press does the same as a tap: after the default handling both call
            // handleTrackClick.
            override fun onTrackItemLongClick(data: PlaylistTrackItem, position: Int) {
                super.onTrackItemLongClick(data, position)
                handleTrackClick(data.track)
            }
        })
        // Kept only as a TrackListDataReceiver, the narrow interface observeViewModel needs to
        // push view data.
        listController = viewController
    }

    override fun onRefresh() {
        viewModel?.onRefresh()
    }

    private fun handleTrackClick(track: Track) {
        // The click event is logged only when the track carries an event context with a logger,
        // and it is logged even when addTrack turns the track away as a duplicate.
        val context = track.context
        viewModel?.addTrack(track)
        context?.getLogger()?.logEvent(SearchResultClickEvent())
    }

}
