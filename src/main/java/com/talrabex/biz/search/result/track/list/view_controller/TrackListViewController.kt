/*
 * Wires refresh, load state and list helpers onto a parent view; the list comes from
 * TrackListRecyclerBinder, and TrackListView track callbacks reach the row holders. attach creates
 * all three helpers and registers the one listener with each. Calling renderViewData before attach
 * does nothing, because every helper call is null-safe.
 */
package com.talrabex.biz.search.result.track.list.view_controller

import android.view.View
import com.talrabex.biz.search.result.loadstate.LoadStateController
import com.talrabex.biz.search.result.loadstate.LoadStateListener
import com.talrabex.biz.search.result.track.list.data.ResultUpdateList
import com.talrabex.biz.search.result.track.list.data.UpdateType
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.TrackHolderDataSink
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.TrackListRecyclerBinder
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshControl
import com.talrabex.common.ui.refresh.RefreshListener
import com.talrabex.common.ui.refresh.RefreshPresenter

class TrackListViewController : TrackListDataReceiver {
    private var refreshHelper: RefreshControl? = null

    private var loadHelper: LoadStateListener? = null

    private var recyclerHelper: TrackHolderDataSink? = null

    fun attach(parentView: View, listener: TrackListView) {
        attachListeners(parentView, listener)
    }

    private fun attachListeners(view: View, listener: TrackListView) {
        attachRefresh(view, listener)
        attachLoader(view, listener)
        attachRecycler(view, listener)
    }

    private fun attachRefresh(view: View, listener: RefreshListener) {
        refreshHelper = RefreshPresenter().apply {
            bind(view)
            addRefreshListener(listener)
        }
    }

    private fun attachLoader(view: View, listener: OnStateViewClickListener) {
        loadHelper = LoadStateController().apply {
            bindLoadState(view, listener)
        }
    }

    /**
     * TrackListView is passed whole, since the binder wants a TrackListCallback, which
     * TrackListView extends.
     */
    private fun attachRecycler(view: View, listener: TrackListView) {
        recyclerHelper = TrackListRecyclerBinder().apply {
            setup(view, listener)
        }
    }

    override fun renderViewData(viewData: ResultUpdateList) {
        // Stopping the indicator is tied to LOAD_MORE updates; other types leave its state
        // untouched.
        if (viewData.updateType == UpdateType.LOAD_MORE) {
            refreshHelper?.stopRefreshing()
        }
        // hasMore alone decides whether a refresh can still be triggered.
        refreshHelper?.setRefreshEnabled(viewData.hasMore)
        loadHelper?.onLoadStateChanged(viewData.loadState)
        // The binder chooses between the diffless replace and setItems based on whether the list
        // is empty.
        recyclerHelper?.setHolderData(viewData.holderDataList)
    }
}
