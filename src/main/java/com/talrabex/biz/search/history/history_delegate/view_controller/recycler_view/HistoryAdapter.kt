/*
 * Creates view holders for the history list and hands the shared HistoryListener to each one. Only
 * the text flow item type is supported.
 */
package com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.history.history_delegate.data.FlowItemType
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.holder.SearchFlowItemHolder
import com.talrabex.biz.search.history.history_delegate.view_controller.recycler_view.holder.SearchHistoryBaseHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class HistoryAdapter(private val listener: HistoryListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This method has no PatchProxy check of its own; the check happens in
     * createHistoryViewHolder, which returns the narrower SearchHistoryBaseHolder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHistoryViewHolder(parent, viewType)
    }

    fun createHistoryViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryBaseHolder {
        val proxy = PatchProxy.proxy(
            arrayOf(parent, viewType),
            this,
            quickRedirect,
            false,
            13472
        )
        return if (proxy.isSupported) {
            proxy.result as SearchHistoryBaseHolder
        } else {
            // viewType must equal FlowItemType.TEXT.ordinal. Any other value, for example one more
            // than that ordinal, throws IllegalArgumentException with the value in its message.
            // Because the match is by ordinal, reordering the FlowItemType entries changes which
            // number is accepted.
            when (viewType) {
                FlowItemType.TEXT.ordinal -> SearchFlowItemHolder(parent, listener)
                else -> throw IllegalArgumentException("Wrong view type: $viewType")
            }
        }
    }
}
