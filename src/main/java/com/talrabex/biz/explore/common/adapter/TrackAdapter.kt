/*
 * Turns explore rows into views: onCreateViewHolder picks a holder by view type, and each holder
 * fills its view in bindItem. Track rows pass taps to TrackAdapterListener along with the row and
 * the position it was bound at. Info rows show the row's description text.
 */
package com.talrabex.biz.explore.common.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.common.item.ExploreItem
import com.talrabex.biz.explore.common.item.ExtraInfoItem
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

/**
 * The rows of an album or playlist page: tracks (tap plays, the right icon opens the menu or adds
 * the track) and the closing info text.
 */
class TrackAdapter(private val listener: TrackAdapterListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    /**
     * onMoreClick and onAddClick default to doing nothing, so an implementer overrides only the
     * one its page uses; the right icon calls both.
     */
    interface TrackAdapterListener {
        fun onItemClick(item: TrackItem, position: Int)
        fun onMoreClick(item: TrackItem, position: Int) {}
        fun onAddClick(item: TrackItem, position: Int) {}
    }

    fun setData(data: List<ExploreItem>) {
        setItems(data)
    }

    /**
     * View type 0 builds a track row, and every other type, such as ExtraInfoItem's 1, builds a
     * plain text row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) TrackHolder(PlaylistTrackView(parent.context)) else InfoHolder(TextView(parent.context))

    private inner class TrackHolder(private val view: PlaylistTrackView) : ItemViewHolder(view) {
        override fun bindItem(position: Int, holderData: AdapterItem) {
            // A row that is not a TrackItem keeps the view's earlier data and listener.
            val item = holderData as? TrackItem ?: return
            view.bindData(item.viewData)
            // The listener is replaced on each bind, so the callbacks always carry the row last
            // bound to this view.
            view.setListener(object : PlaylistTrackView.PlaylistTrackListener {
                override fun onItemClick() = listener.onItemClick(item, position)
                override fun onRightIconClick() {
                    listener.onMoreClick(item, position)
                    listener.onAddClick(item, position)
                }
            })
        }
    }

    private class InfoHolder(private val view: TextView) : ItemViewHolder(view) {
        override fun bindItem(position: Int, holderData: AdapterItem) {
            // A row that is not an ExtraInfoItem sets the text to null.
            view.text = (holderData as? ExtraInfoItem)?.description
        }
    }
}
