/*
 * Binds history items to a RecyclerView laid out by FlowLayoutManager, and shows or hides the
 * surrounding container depending on whether there are any items. setup finds the container and
 * the list under the root view and creates the adapter. Before setup every field is null, so
 * bindItems runs only its null-safe calls.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.history.history_delegate.data.FlowItem
import com.talrabex.common.ui.flow.FlowLayoutManager
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show

class HistoryListView : HistoryListBinder {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until setup, or when the root has no view with that id; in that case the container's
     * visibility is never changed.
     */
    private var historyContainer: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: HistoryAdapter? = null

    fun setup(rootView: View, listener: HistoryListener) {
        if (PatchProxy.proxy(arrayOf(rootView, listener), this, quickRedirect, false, 13475).isSupported) {
            return
        }
        initViews(rootView, listener)
    }

    private fun initViews(rootView: View, listener: HistoryListener) {
        if (PatchProxy.proxy(arrayOf(rootView, listener), this, quickRedirect, false, 13473).isSupported) {
            return
        }
        initContainer(rootView)
        initRecyclerView(rootView, listener)
    }

    private fun initContainer(rootView: View) {
        if (PatchProxy.proxy(arrayOf(rootView), this, quickRedirect, false, 13476).isSupported) {
            return
        }
        historyContainer = rootView.findViewById(SearchResources.SearchIds.search_history_container_view)
    }

    private fun initRecyclerView(rootView: View, listener: HistoryListener) {
        if (PatchProxy.proxy(arrayOf(rootView, listener), this, quickRedirect, false, 13477).isSupported) {
            return
        }
        recyclerView = rootView.findViewById(SearchResources.SearchIds.search_rv_history)
        recyclerView?.layoutManager = FlowLayoutManager(rootView.context, 6)
        // The adapter is created even when the RecyclerView is not found, so bindItems still has
        // an adapter to hand items to.
        adapter = HistoryAdapter(listener)
        recyclerView?.adapter = adapter
        // A null item animator turns off RecyclerView's add, remove and change animations when the
        // list updates.
        recyclerView?.itemAnimator = null
    }

    override fun bindItems(holderDataList: List<FlowItem>) {
        if (PatchProxy.proxy(arrayOf(holderDataList), this, quickRedirect, false, 13474).isSupported) {
            return
        }
        // An empty list hides the container, and a list of, say, three items shows it. In both
        // cases the adapter still receives the list.
        if (holderDataList.isEmpty()) {
            historyContainer?.let { hide(it) }
        } else {
            historyContainer?.let { show(it) }
        }
        adapter?.setItems(holderDataList)
    }
}
