/*
 * Inflates the add-playlist row and passes any tap on it to a CreateClickListener.
 * PlaylistChooseAdapter.ChooseListener extends that interface, so the adapter's single listener
 * can be handed in.
 */
package com.talrabex.biz.explore.playlist.choose

import android.view.ViewGroup
import com.talrabex.biz.explore.R
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setClickListener

class CreatePlaylistViewHolder(
    parent: ViewGroup,
    private val listener: CreateClickListener
) : ItemViewHolder(parent.inflate(R.layout.explore_choose_playlist_add_item, false)) {

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // The row's data is never read, so every bind attaches the same tap handling.
        itemView.setClickListener {
            listener.onAddClick()
        }
    }

    interface CreateClickListener {
        fun onAddClick()
    }
}
