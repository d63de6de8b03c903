/*
 * Wires the playlists sheet's sub-views to one listener and pushes each page state into them.
 * bindViews must run first: it creates the list, load-state, refresh and create-playlist
 * controllers and stores them in nullable fields, which render then updates from a
 * PlaylistPageState. A call to render before binding does nothing, because every field is accessed
 * with a safe call. clear detaches only the load-state controller; the other controllers stay
 * referenced.
 */
package com.talrabex.biz.playing.more.playlists.view_controller

import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.more.bottom_view.BottomSheetProvider
import com.talrabex.biz.playing.more.playlists.data.PlaylistPageState
import com.talrabex.biz.playing.more.playlists.view_controller.create_playlist.CreatePlaylistController
import com.talrabex.biz.playing.more.playlists.view_controller.create_playlist.CreatePlaylistView
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.PlaylistsListView
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.PlaylistsRecyclerController
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.PlaylistEventListener
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.create_playlist.CreatePlaylistListener
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.biz.playing.queue.queue.view_controller.load.BottomSheetLoadController
import com.talrabex.biz.playing.queue.queue.view_controller.load.LoadStateController
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.ui.refresh.RefreshControl
import com.talrabex.common.ui.refresh.RefreshListener
import com.talrabex.common.ui.refresh.RefreshPresenter

internal class PlaylistsViewController : PlaylistsView {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each field stays null until bindViews runs, and stays null if the proxy short-circuits
     * binding.
     */
    private var playlistsRecyclerView: PlaylistsListView? = null
    private var loadView: LoadStateController? = null
    private var refreshView: RefreshControl? = null
    private var createPlaylistView: CreatePlaylistView? = null

    fun bindViews(
        parentView: View,
        behavior: SheetHost,
        bottomViewProvider: BottomSheetProvider,
        listener: PlaylistsListener
    ) {
        // Every method here starts with this check: when the proxy reports the call as supported,
        // the method returns without running its own body.
        if (PatchProxy.proxy(
                arrayOf(parentView, behavior, bottomViewProvider, listener),
                this,
                patchRedirect,
                false,
                8529
            ).isSupported
        ) {
            return
        }
        this.bindAll(parentView, behavior, bottomViewProvider, listener)
    }

    private fun bindAll(
        view: View,
        behavior: SheetHost,
        bottomViewProvider: BottomSheetProvider,
        listener: PlaylistsListener
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, behavior, bottomViewProvider, listener),
                this,
                patchRedirect,
                false,
                8524
            ).isSupported
        ) {
            return
        }
        // The same listener and parent view go to each binder, with the listener typed as the
        // narrower interface that binder needs.
        this.bindPlaylists(view, listener)
        this.bindLoadView(view, behavior, bottomViewProvider, listener)
        this.bindRefresh(view, listener)
        this.bindCreatePlaylistView(view, listener)
    }

    private fun bindPlaylists(view: View, listener: PlaylistEventListener) {
        if (PatchProxy.proxy(
                arrayOf(view, listener),
                this,
                patchRedirect,
                false,
                8528
            ).isSupported
        ) {
            return
        }
        // The recycler controller is stored only as its PlaylistsListView interface, so render can
        // call nothing but setItems on it.
        playlistsRecyclerView = PlaylistsRecyclerController()
            .apply {
                bind(view, listener)
            }
    }

    private fun bindLoadView(
        view: View,
        behavior: SheetHost,
        bottomViewProvider: BottomSheetProvider,
        listener: OnStateViewClickListener
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, behavior, bottomViewProvider, listener),
                this,
                patchRedirect,
                false,
                8527
            ).isSupported
        ) {
            return
        }
        // The load controller also receives the sheet host and the bottom sheet provider. It is
        // attached to the parent view before it is kept for render and clear.
        val loadView = BottomSheetLoadController(behavior, bottomViewProvider, listener)
        loadView.attach(view)
        this.loadView = loadView
    }

    private fun bindRefresh(view: View, listener: RefreshListener) {
        if (PatchProxy.proxy(
                arrayOf(view, listener),
                this,
                patchRedirect,
                false,
                8523
            ).isSupported
        ) {
            return
        }
        // The listener is registered here so refresh callbacks reach the same object that handles
        // row and state-view clicks.
        val refreshView = RefreshPresenter().apply {
            bind(view)
            addRefreshListener(listener)
        }
        this.refreshView = refreshView
    }

    private fun bindCreatePlaylistView(view: View, listener: CreatePlaylistListener) {
        if (PatchProxy.proxy(
                arrayOf(view, listener),
                this,
                patchRedirect,
                false,
                8525
            ).isSupported
        ) {
            return
        }
        val controller = CreatePlaylistController().apply {
            bind(view, listener)
        }
        this.createPlaylistView = controller
    }

    override fun render(playlistsViewData: PlaylistPageState) {
        if (PatchProxy.proxy(
                arrayOf(playlistsViewData),
                this,
                patchRedirect,
                false,
                8522
            ).isSupported
        ) {
            return
        }
        // Updates run in this order: rows, load state, refresh control, then create-playlist
        // visibility. A step is skipped if its controller was never bound.
        playlistsRecyclerView?.setItems(playlistsViewData.playlistHolderDataList)
        loadView?.setLoadState(playlistsViewData.loadState)
        // Every render stops any running refresh indicator. Refreshing is then allowed only while
        // hasMore is true.
        refreshView?.stopRefreshing()
        refreshView?.setRefreshEnabled(playlistsViewData.hasMore)
        // hasNext comes from the converter, so the container is hidden when the page shows only
        // the create-playlist row and after a successful load.
        createPlaylistView?.setVisible(playlistsViewData.hasNext)
    }

    override fun clear() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                patchRedirect,
                false,
                8526
            ).isSupported
        ) {
            return
        }
        // Only the load view is detached; the list, refresh and create-playlist controllers keep
        // their references and are not reset.
        loadView?.detach()
    }
}
