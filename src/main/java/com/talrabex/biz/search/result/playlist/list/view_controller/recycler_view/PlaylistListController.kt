/*
 * Wires the result RecyclerView to a PlaylistAdapter and pushes playlist lists into it. attach
 * must run before renderPlaylists, because until then adapter is null and every render does
 * nothing.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller.recycler_view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.composite.data.ResultItemData

class PlaylistListController : PlaylistListRenderer {

    private var recyclerView: RecyclerView? = null
    private var adapter: PlaylistAdapter? = null

    fun attach(view: View, listener: PlaylistListListener) {
        setupView(view, listener)
    }

    private fun setupView(view: View, listener: PlaylistListListener) {
        setupRecyclerView(view, listener)
    }

    private fun setupRecyclerView(view: View, listener: PlaylistListListener) {
        // If the view holds no RecyclerView with this id, the adapter is still built but is never
        // shown.
        recyclerView = view.findViewById(R.id.search_rv_result_content)
        adapter = PlaylistAdapter(listener)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
    }

    override fun renderPlaylists(playlists: List<ResultItemData>) {
        // An empty list goes through replaceItemsNoDiff, and any other list goes through setItems.
        if(playlists.isEmpty()) adapter?.replaceItemsNoDiff(playlists)
        else adapter?.setItems(playlists)
    }
}
