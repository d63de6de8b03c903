/*
 * Builds a RadioItemViewHolder for every view type and gives each one this adapter's listener. The
 * items come from ItemListAdapter's setItems.
 */
package com.talrabex.biz.explore.tab.radio.item

import android.view.ViewGroup
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class RadioAdapter(private val mActionListener: ActionListener) : ItemListAdapter<AdapterItem, ItemViewHolder>() {

    interface ActionListener : RadioItemViewHolder.ItemActionListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioItemViewHolder {
        return RadioItemViewHolder(parent, mActionListener)
    }
}
