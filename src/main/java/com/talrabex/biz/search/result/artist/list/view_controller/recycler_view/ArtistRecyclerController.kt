/*
 * Finds the result RecyclerView in the bound view and gives it an ArtistResultAdapter built with
 * the listener and a vertical, non-reversed linear layout. It then forwards each submitted list to
 * that adapter. bind must come first; before it, adapter is null and submitList does nothing.
 */
package com.talrabex.biz.search.result.artist.list.view_controller.recycler_view

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrabex.biz.search.SearchResources.SearchIds
import com.talrabex.biz.search.result.composite.data.ResultItemData

class ArtistRecyclerController : ArtistRecyclerBinder {

    private var recyclerView: RecyclerView? = null
    private var adapter: ArtistResultAdapter? = null

    fun bind(view: View, listener: ArtistRecyclerListener) {
        setupViews(view, listener)
    }

    private fun setupViews(view: View, listener: ArtistRecyclerListener) {
        initRecyclerView(view, listener)
    }

    private fun initRecyclerView(view: View, listener: ArtistRecyclerListener) {
        // If the view has no view with this id, findViewById returns null, and the adapter and
        // layout manager below are never attached.
        recyclerView = view.findViewById(SearchIds.search_rv_result_content)
        adapter = ArtistResultAdapter(listener)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
    }

    override fun submitList(holderDataList: List<ResultItemData>) {
        // An empty list is passed to replaceItemsNoDiff and a non-empty one to setItems. For
        // example, a search with no hits clears the rows without going through setItems.
        if (holderDataList.isEmpty()) {
            adapter?.replaceItemsNoDiff(holderDataList)
        } else {
            adapter?.setItems(holderDataList)
        }
    }
}
