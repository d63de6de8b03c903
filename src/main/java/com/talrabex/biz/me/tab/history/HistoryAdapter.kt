/*
 * Turns history list rows into view holders for a RecyclerView: view type 1 builds a play-header
 * holder and view type 2 a track holder, and both get the listener passed in at construction.
 */
package com.talrabex.biz.me.tab.history

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.tab.history.holder.HistoryPlayHeaderViewHolder
import com.talrabex.biz.me.tab.history.holder.HistoryTrackViewHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class HistoryAdapter(mActionListener: ActionListener) : ItemListAdapter<HistoryItem, HistoryBaseViewHolder>() {
    private val listener: ActionListener

    init {
        listener = mActionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildViewHolder(parent, viewType)
    }

    fun buildViewHolder(parent: ViewGroup, viewType: Int): HistoryBaseViewHolder {
        // Any view type other than 1 or 2 throws IllegalArgumentException, so a new row type needs
        // its own branch here.
        return when (viewType) {
            // track row
            2 -> HistoryTrackViewHolder(parent, listener)
            // play header row
            1 -> HistoryPlayHeaderViewHolder(parent, listener)
            else -> throw IllegalArgumentException("not support view type:$viewType")
        }
    }

    /**
     * One listener object serves both holder kinds, so an implementer must handle both header and
     * track callbacks.
     */
    interface ActionListener : HistoryPlayHeaderViewHolder.PlayHeaderListener,
        HistoryTrackViewHolder.TrackListener
}
