/*
 * Shows the see-all-albums row and forwards its click, with the item and its bind position, to
 * SeeAllListener.
 */
package com.talrabex.biz.me.tab.musician.list.album

import android.view.View
import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class SeeAllAlbumViewHolder(parent: ViewGroup, private val mListener: SeeAllListener) :
    MusicianViewHolder(parent.inflate(R.layout.me_artist_item_see_all_album, false)) {

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Data that is not a SeeAllAlbumItem returns early and no click listener is set.
        holderData as? SeeAllAlbumItem ?: return
        itemView.setOnClickListener(View.OnClickListener {
            mListener.onItemClick(holderData, position)
        })
    }

    interface SeeAllListener {
        fun onItemClick(item: SeeAllAlbumItem, position: Int)
    }
}
