/*
 * Sets up the playlists RecyclerView and feeds it rows. bind passes through bindAll to
 * setupRecycler, which finds the list by id and attaches a PlaylistsAdapter built on the given
 * listener plus a vertical layout manager. setItems then forwards each new row list to that
 * adapter.
 */
package com.talrabex.biz.playing.more.playlists.view_controller.recycler_view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.playlists.data.PlaylistHolderData
import com.talrabex.biz.playing.more.playlists.view_controller.recycler_view.view_holder.PlaylistEventListener

internal class PlaylistsRecyclerController : PlaylistsListView {

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both stay null until bind, so setItems before then does nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: PlaylistsAdapter? = null

    fun bind(parentView: View, listener: PlaylistEventListener) {
        if (PatchProxy.proxy(arrayOf(parentView, listener), this, patchRedirect, false, 8538)
                .isSupported
        ) {
            return
        }
        this.bindAll(parentView, listener)
    }

    private fun bindAll(view: View, listener: PlaylistEventListener) {
        if (PatchProxy.proxy(arrayOf(view, listener), this, patchRedirect, false, 8536)
                .isSupported
        ) {
            return
        }
        this.setupRecycler(view, listener)
    }

    private fun setupRecycler(view: View, listener: PlaylistEventListener) {
        if (PatchProxy.proxy(arrayOf(view, listener), this, patchRedirect, false, 8535)
                .isSupported
        ) {
            return
        }
        this.recyclerView = view.findViewById(PlayingResources.id.playing_playlists)
        // A new adapter is created on each bind, so a second bind replaces the adapter on the
        // list.
        this.adapter = PlaylistsAdapter(listener)
        recyclerView?.adapter = this.adapter
        // Vertical and not reversed, so the first row sits at the top.
        recyclerView?.layoutManager =
            LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
    }

    override fun setItems(playlistHolderDataList: List<PlaylistHolderData>) {
        if (PatchProxy.proxy(arrayOf(playlistHolderDataList), this, patchRedirect, false, 8537)
                .isSupported
        ) {
            return
        }
        // How the new rows replace the old ones is left to ItemListAdapter.setItems.
        this.adapter?.setItems(playlistHolderDataList)
    }

}
