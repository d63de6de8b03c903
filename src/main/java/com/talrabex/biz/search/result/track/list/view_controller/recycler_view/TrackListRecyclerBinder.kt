/*
 * Finds the result RecyclerView in a parent view, attaches a TrackListAdapter with a vertical
 * linear layout, then receives item lists through setHolderData.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.track.list.view_controller.TrackListCallback

class TrackListRecyclerBinder : TrackHolderDataSink {

    private var recyclerView: RecyclerView? = null

    private var adapter: TrackListAdapter? = null

    fun setup(parent: View, listener: TrackListCallback) {
        attachListeners(parent, listener)
    }

    private fun attachListeners(view: View, listener: TrackListCallback) {
        initRecycler(view, listener)
    }

    private fun initRecycler(view: View, listener: TrackListCallback) {
        // If the id is absent, recyclerView stays null and the adapter is built but never
        // attached, yet it still gets data.
        recyclerView = view.findViewById(R.id.search_rv_result_content)
        adapter = TrackListAdapter(listener).apply {
            recyclerView?.adapter = this
        }
        // Vertical and not reversed, so the first item sits at the top.
        recyclerView?.layoutManager = LinearLayoutManager(
            view.context,
            RecyclerView.VERTICAL,
            false
        )
    }

    override fun setHolderData(holderDataList: List<ResultItemData>) {
        // An empty list goes through replaceItemsNoDiff and a non-empty one through setItems;
        // before setup, both calls are skipped.
        if (holderDataList.isEmpty()) {
            adapter?.replaceItemsNoDiff(holderDataList)
        } else {
            adapter?.setItems(holderDataList)
        }
    }
}
