/*
 * Connects the album screen's refresh control, load state view and recycler list to one parent
 * view and one listener. It then sends each AlbumListState to all three.
 */
package com.talrabex.biz.search.result.album.list.view_controller

import android.view.View
import com.talrabex.biz.search.result.album.list.data.AlbumListState
import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.AlbumListController
import com.talrabex.biz.search.result.album.list.view_controller.recycler_view.AlbumListView as RecyclerAlbumListView
import com.talrabex.biz.search.result.loadstate.LoadStateController
import com.talrabex.biz.search.result.loadstate.LoadStateListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshControl
import com.talrabex.common.ui.refresh.RefreshListener
import com.talrabex.common.ui.refresh.RefreshPresenter

class AlbumListViewController : AlbumListView {

    /**
     * Each controller stays null until bind runs, so render before bind changes nothing.
     */
    private var refreshController: RefreshControl? = null
    private var searchResultController: LoadStateListener? = null
    private var recyclerController: RecyclerAlbumListView? = null

    fun bind(parentView: View, listener: AlbumListListener) {
        bindAll(parentView, listener)
    }

    /**
     * Refresh is bound first, then load state, then the recycler. Each step receives the same
     * listener cast to the narrower interface it needs.
     */
    private fun bindAll(parentView: View, listener: AlbumListListener) {
        bindRefresh(parentView, listener)
        bindLoadState(parentView, listener)
        bindRecycler(parentView, listener)
    }

    private fun bindRefresh(parentView: View, listener: RefreshListener) {
        refreshController = RefreshPresenter().apply {
            bind(parentView)
            addRefreshListener(listener)
        }
    }

    private fun bindLoadState(parentView: View, listener: OnStateViewClickListener) {
        searchResultController = LoadStateController().apply {
            bindLoadState(parentView, listener)
        }
    }

    private fun bindRecycler(parentView: View, listener: com.talrabex.biz.search.result.album.list.view_controller.recycler_view.AlbumListListener) {
        recyclerController = AlbumListController().apply {
            bind(parentView, listener)
        }
    }

    /**
     * Stops any running refresh animation on every render. Refresh is allowed only while hasMore
     * is true, the load state view gets the new state, and the recycler gets the rows last.
     */
    override fun render(viewData: AlbumListState) {
        refreshController?.stopRefreshing()
        refreshController?.setRefreshEnabled(viewData.hasMore)
        searchResultController?.onLoadStateChanged(viewData.loadState)
        recyclerController?.updateData(viewData.holderDataList)
    }

}
