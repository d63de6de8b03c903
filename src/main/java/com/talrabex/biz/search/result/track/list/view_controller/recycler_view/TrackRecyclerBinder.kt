/*
 * Binds the result RecyclerView in a parent view to a TrackViewAdapter with a vertical linear
 * layout, and forwards item lists to it.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.composite.data.ResultItemData

class TrackRecyclerBinder : TrackHolderDataSink {

    private var recyclerView: RecyclerView? = null

    private var adapter: TrackViewAdapter? = null

    /**
     * Must run before setHolderData; otherwise the adapter field is null and incoming data is
     * dropped.
     */
    fun setup(parent: View, listener: TrackRecyclerListener) {
        attachListeners(parent, listener)
    }

    private fun attachListeners(view: View, listener: TrackRecyclerListener) {
        initRecycler(view, listener)
    }

    private fun initRecycler(view: View, listener: TrackRecyclerListener) {
        // A missing view id leaves the adapter unattached, though it still receives lists.
        recyclerView = view.findViewById(R.id.search_rv_result_content)
        adapter = TrackViewAdapter(listener).apply {
            recyclerView?.adapter = this
        }
        recyclerView?.layoutManager = LinearLayoutManager(
            view.context,
            RecyclerView.VERTICAL,
            false
        )
    }

    override fun setHolderData(holderDataList: List<ResultItemData>) {
        // Empty lists use replaceItemsNoDiff, and non-empty ones use setItems.
        if (holderDataList.isEmpty()) {
            adapter?.replaceItemsNoDiff(holderDataList)
        } else {
            adapter?.setItems(holderDataList)
        }
    }
}
