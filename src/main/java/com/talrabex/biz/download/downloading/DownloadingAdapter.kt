/*
 * Builds view holders for the downloading list. View type 0 becomes a DownloadingTrackHolder,
 * which receives the listener the adapter was built with. Any other type throws
 * IllegalStateException, so every item added must report type 0.
 */
package com.talrabex.biz.download.downloading

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.download.downloading.holder.DownloadingTrackHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class DownloadingAdapter(private val mActionListener: ActionListener) :
    ItemListAdapter<DownloadingBaseItem, DownloadingBaseViewHolder>() {

    /**
     * Hands off to createItemViewHolder, which returns the narrower DownloadingBaseViewHolder
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): DownloadingBaseViewHolder {
        return when (viewType) {
            // the only supported view type: a downloading track
            0 -> return DownloadingTrackHolder(parent, mActionListener)
            else -> throw IllegalStateException("not support viewType : $viewType")
        }
    }

    interface ActionListener : DownloadingTrackHolder.ActionListener {

    }
}
