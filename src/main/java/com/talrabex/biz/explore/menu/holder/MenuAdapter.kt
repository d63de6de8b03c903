/*
 * Builds the menu list adapter, which creates a MenuViewHolder for every view type and wires it to
 * the listener passed in. MenuClickListener only narrows the holder's click interface, so callers
 * implement one adapter-level type.
 */
package com.talrabex.biz.explore.menu.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class MenuAdapter(private val mListener: MenuClickListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createMenuViewHolder(parent, viewType)
    }

    /**
     * viewType is ignored, so all rows share one layout and holder class.
     */
    fun createMenuViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(parent, mListener)
    }

    interface MenuClickListener : MenuViewHolder.MenuItemClickListener
}
