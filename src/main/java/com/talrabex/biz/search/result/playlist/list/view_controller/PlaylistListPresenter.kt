/*
 * Wires a view's refresh control, load-state view and playlist recycler list, then pushes each
 * converted playlist list into all three. One listener object serves all three, since
 * PlaylistListView extends each of their listener interfaces. The controllers stay null until
 * bind, so onDataChanged before bind does nothing through the null-safe calls.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller

import android.view.View
import com.talrabex.biz.search.result.loadstate.LoadStateController
import com.talrabex.biz.search.result.loadstate.LoadStateListener
import com.talrabex.biz.search.result.playlist.list.data.PlaylistEntityList
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.PlaylistListController
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.PlaylistListListener
import com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view.PlaylistListRenderer
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshControl
import com.talrabex.common.ui.refresh.RefreshListener
import com.talrabex.common.ui.refresh.RefreshPresenter

/**
 * des: PlaylistListPresenter
 */
class PlaylistListPresenter : PlaylistDataView {
    /**
     * Each call creates new controllers and replaces the stored ones.
     */
    fun bind(view: View, listener: PlaylistListView) {
        bindAll(view, listener)
    }

    private var refreshController: RefreshControl? = null
    private var loadStateController: LoadStateListener? = null
    private var recyclerController: PlaylistListRenderer? = null

    private fun bindAll(view: View, listener: PlaylistListView) {
        initRefresh(view, listener)
        initLoadState(view, listener)
        initRecycler(view, listener)
    }

    private fun initRefresh(view: View, listener: RefreshListener) {
        RefreshPresenter().apply {
            bind(view)
            addRefreshListener(listener)
            refreshController = this
        }
    }

    private fun initLoadState(view: View, listener: OnStateViewClickListener) {
        LoadStateController().apply {
            bindLoadState(view, listener)
            loadStateController = this
        }
    }

    private fun initRecycler(view: View, listener: PlaylistListListener) {
        PlaylistListController().apply {
            attach(view, listener)
            recyclerController = this
        }
    }

    /**
     * Refreshing is stopped before anything else is updated. The refresh control is enabled
     * exactly when hasMore is true, so a result with hasMore false switches it off.
     */
    override fun onDataChanged(viewData: PlaylistEntityList) {
        refreshController?.stopRefreshing()
        refreshController?.setRefreshEnabled(viewData.hasMore)
        loadStateController?.onLoadStateChanged(viewData.loadState)
        recyclerController?.renderPlaylists(viewData.holderDataList)
    }
}
