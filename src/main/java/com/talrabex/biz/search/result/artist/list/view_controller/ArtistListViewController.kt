/*
 * Attaches the artist list's refresh control, load-state view and recycler list to one root view,
 * then pushes each rendered entity to all three. bind must run before render; until then the three
 * fields are null and render does nothing. The listener type is the imported ArtistListView
 * aliased as ArtistListListener, not the interface this class implements. It is passed on as
 * RefreshListener, OnStateViewClickListener and ArtistRecyclerListener, so it must be a subtype of
 * all three.
 */
package com.talrabex.biz.search.result.artist.list.view_controller

import android.view.View

import com.talrabex.biz.search.result.artist.list.ArtistListView as ArtistListListener
import com.talrabex.biz.search.result.artist.list.data.ArtistListItemsEntity
import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.ArtistRecyclerController
import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.ArtistRecyclerListener
import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.ArtistRecyclerBinder
import com.talrabex.biz.search.result.loadstate.LoadStateController
import com.talrabex.biz.search.result.loadstate.LoadStateListener
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshControl
import com.talrabex.common.ui.refresh.RefreshListener
import com.talrabex.common.ui.refresh.RefreshPresenter

class ArtistListViewController : ArtistListView {

    private var refreshView: RefreshControl? = null
    private var stateView: LoadStateListener? = null
    private var recyclerBinder: ArtistRecyclerBinder? = null

    /**
     * Each call creates new refresh, state and recycler components and replaces the ones held
     * before.
     */
    fun bind(view: View, listener: ArtistListListener) {
        setupViews(view, listener)
    }

    private fun setupViews(view: View, listener: ArtistListListener) {
        setupRefresh(view, listener)
        setupStateView(view, listener)
        setupRecycler(view, listener)
    }

    private fun setupRefresh(view: View, listener: RefreshListener) {
        refreshView = RefreshPresenter().also {
            it.bind(view)
            it.addRefreshListener(listener)
        }
    }

    private fun setupStateView(view: View, listener: OnStateViewClickListener) {
        stateView = LoadStateController().also {
            it.bindLoadState(view, listener)
        }
    }

    private fun setupRecycler(view: View, listener: ArtistRecyclerListener) {
        recyclerBinder = ArtistRecyclerController().also {
            it.bind(view, listener)
        }
    }

    override fun render(viewData: ArtistListItemsEntity) {
        // Any refresh in progress is stopped first, because new data has arrived.
        refreshView?.stopRefreshing()
        // The refresh control stays enabled only while hasMore is true; when hasMore is false it
        // is disabled.
        refreshView?.setRefreshEnabled(viewData.hasMore)
        stateView?.onLoadStateChanged(viewData.loadState)
        // An empty list takes a separate path inside the recycler controller.
        recyclerBinder?.submitList(viewData.holderDataList)
    }
}
