/*
 * Wires a refresh presenter, a load state controller and a track recycler binder onto one parent
 * view, then feeds each update list into all three. setup must run first, because it registers the
 * single TrackListScreen listener with each helper. Before that the helper fields are null, and
 * renderViewData drops updates through its safe calls.
 */
package com.talrabex.biz.search.result.track.list.view_controller

import android.view.View
import com.talrabex.biz.search.result.loadstate.LoadStateController
import com.talrabex.biz.search.result.loadstate.LoadStateListener
import com.talrabex.biz.search.result.track.list.data.ResultUpdateList
import com.talrabex.biz.search.result.track.list.data.UpdateType
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.TrackHolderDataSink
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.TrackRecyclerBinder
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.TrackRecyclerListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshControl
import com.talrabex.common.ui.refresh.RefreshListener
import com.talrabex.common.ui.refresh.RefreshPresenter

class TrackListLoadMoreController : TrackListDataReceiver {
    private var refreshHelper: RefreshControl? = null

    private var loadHelper: LoadStateListener? = null

    private var recyclerHelper: TrackHolderDataSink? = null

    fun setup(parentView: View, listener: TrackListScreen) {
        attachListeners(parentView, listener)
    }

    private fun attachListeners(view: View, listener: TrackListScreen) {
        attachRefresh(view, listener)
        attachLoader(view, listener)
        attachRecycler(view, listener)
    }

    /**
     * The same screen object arrives here, seen only as a RefreshListener.
     */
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

    private fun attachRecycler(view: View, listener: TrackRecyclerListener) {
        recyclerHelper = TrackRecyclerBinder().apply {
            setup(view, listener)
        }
    }

    override fun renderViewData(viewData: ResultUpdateList) {
        // Only load-more updates stop the refreshing indicator; other update types leave it as it
        // was.
        if (viewData.updateType == UpdateType.LOAD_MORE) {
            refreshHelper?.stopRefreshing()
        }
        // Enabled exactly when hasMore is true, so a load-more update with hasMore false both
        // stops and disables it.
        refreshHelper?.setRefreshEnabled(viewData.hasMore)
        loadHelper?.onLoadStateChanged(viewData.loadState)
        // The whole list is handed over each time, and the binder picks how to apply it.
        recyclerHelper?.setHolderData(viewData.holderDataList)
    }
}
