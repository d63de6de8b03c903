/*
 * Recycler adapter for artist results that creates only one kind of row: a full-width, wrap-height
 * ArtistView wrapped in an ArtistViewHolder tied to the given listener. Item storage comes from
 * ItemListAdapter, and this class overrides only holder creation.
 */
package com.talrabex.biz.search.result.artist.list.view_controller.recycler_view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder.ArtistView
import com.talrabex.biz.search.result.artist.list.view_controller.recycler_view.holder.ArtistViewHolder
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class ArtistResultAdapter(
    private val mListener: ArtistRecyclerListener,
) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    fun createHolder(parent: ViewGroup, viewType: Int): BaseResultHolder {
        // Any view type other than the ARTIST ordinal throws, so every item given to this adapter
        // must report that type.
        if (viewType != ResultItemType.ARTIST.ordinal) {
            throw IllegalArgumentException("Wrong view type: $viewType")
        }
        val view = ArtistView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return ArtistViewHolder(view, mListener)
    }

    /**
     * The BaseResultHolder returned by createHolder is handed back as a plain
     * RecyclerView.ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }
}
