/*
 * Owns the results RecyclerView. It creates an AllAdapter with the listener, attaches it with a
 * vertical linear layout and forwards each new list to setItems. Listener only extends
 * AllAdapter.ActionListener, so a caller's view can serve as both.
 */
package com.talrabex.biz.search.result.all.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.all.AllAdapter
import com.talrabex.biz.search.result.composite.data.ResultItemData

class AllResultListHolder(parent: View, listener: Listener) {
    private var recyclerView: RecyclerView? = null
    private var adapter: AllAdapter? = null

    init {
        setupRecyclerView(parent, listener)
    }

    private fun setupRecyclerView(parent: View, listener: Listener) {
        adapter = AllAdapter(listener)
        // If the parent lacks this view, recyclerView stays null but the adapter still exists and
        // still receives data, and nothing is shown.
        recyclerView = parent.findViewById<RecyclerView>(R.id.search_rv_result_content)?.also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
        }
    }

    interface Listener: AllAdapter.ActionListener

    fun submitData(data: List<ResultItemData>) {
        adapter?.setItems(data)
    }
}
