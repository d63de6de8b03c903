/*
 * Builds the row holders for the download list. The view-type integer picks one of three holder
 * classes. Each holder gets the same listener, so every row click reaches one place.
 */
package com.talrabex.biz.me.tab.download

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.tab.download.holder.DownloadingEntranceViewHolder
import com.talrabex.biz.me.tab.download.holder.PlayHeaderViewHolder
import com.talrabex.biz.me.tab.download.holder.TrackViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class DownloadAdapter(
    private val mListener: Listener
): ItemListAdapter<DownloadHolderData, DownloadViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createDownloadViewHolder(parent, viewType)

    /**
     * Maps 0, 1 and 2 to the entrance, play header and track holders. Any other viewType throws
     * IllegalArgumentException when a row is created.
     */
    fun createDownloadViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder = when (viewType) {
        0 -> DownloadingEntranceViewHolder(parent, mListener)
        1 -> PlayHeaderViewHolder(parent, mListener)
        2 -> TrackViewHolder(parent, mListener)
        else -> throw IllegalArgumentException("not support view type:$viewType")
    }

    /**
     * A single object that implements all three holders' callback interfaces, so one listener can
     * serve every row type.
     */
    interface Listener : DownloadingEntranceViewHolder.DownloadingActionListener,
        PlayHeaderViewHolder.PlayHeaderActionListener,
        TrackViewHolder.TrackActionListener
}
