/*
 * Creates playlist track row holders for a list adapter and gives each one the same
 * TrackListCallback, so all row events reach one place.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view

import android.view.ViewGroup
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.biz.search.result.track.list.view_controller.TrackListCallback
import com.talrabex.biz.search.result.track.list.view_controller.recycler_view.holder.PlaylistTrackHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class TrackListAdapter(private val mListener: TrackListCallback) : ItemListAdapter<AdapterItem, ItemViewHolder>() {
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int) = createItemHolder(group, viewType)

    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseResultHolder {
        return when (viewType) {
            // View types are matched against the TRACK ordinal, so item data must report that
            // ordinal. Any other value throws IllegalArgumentException, for example a new result
            // type added without a branch here.
            ResultItemType.TRACK.ordinal -> {
                PlaylistTrackHolder(parent, mListener)
            }
            else -> {
                throw IllegalArgumentException("Wrong view type: $viewType")
            }
        }
    }
}
