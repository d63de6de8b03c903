/*
 * Shows album search results in a vertical list. bind finds the result RecyclerView inside the
 * given parent, attaches a new AlbumListAdapter built with the listener, and gives it a vertical
 * LinearLayoutManager. updateData then pushes each result list into that adapter, so bind must run
 * first. Before bind, the adapter is null and any update is silently dropped.
 */
package com.talrabex.biz.search.result.album.list.view_controller.recycler_view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.SearchResources.SearchIds
import com.talrabex.biz.search.result.composite.data.ResultItemData

/**
 * Desc: 负责搜索结果专辑列表的展示
 *
 */
class AlbumListController : AlbumListView {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // views
    private var recyclerView: RecyclerView? = null
    private var adapter: AlbumListAdapter? = null

    fun bind(parent: View, listener: AlbumListListener) {
        if (PatchProxy.proxy(arrayOf(parent, listener), this, changeQuickRedirect, false, 13637).isSupported) {
            return
        }
        setupViews(parent, listener)
    }

    private fun setupViews(parent: View, listener: AlbumListListener) {
        if (PatchProxy.proxy(arrayOf(parent, listener), this, changeQuickRedirect, false, 13635).isSupported) {
            return
        }
        setupRecyclerView(parent, listener)
    }

    private fun setupRecyclerView(parent: View, listener: AlbumListListener) {
        if (PatchProxy.proxy(arrayOf(parent, listener), this, changeQuickRedirect, false, 13636).isSupported) {
            return
        }
        // If the parent holds no view with this id, recyclerView stays null. The adapter is still
        // created and receives data, but it is never attached to a list.
        recyclerView = parent.findViewById(SearchIds.search_rv_result_content)
        adapter = AlbumListAdapter(listener)
        recyclerView?.also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(parent.context, RecyclerView.VERTICAL, false)
        }
    }

    override fun updateData(data: List<ResultItemData>) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 13638).isSupported) {
            return
        }
        // The same list is passed either way; only emptiness decides which adapter method receives
        // it.
        if (data.isEmpty()) {
            adapter?.replaceItemsNoDiff(data)
        } else {
            adapter?.setItems(data)
        }
    }
}
