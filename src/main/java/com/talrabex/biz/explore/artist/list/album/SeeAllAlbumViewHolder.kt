/*
 * Row for the see-all album item. It inflates its layout and binds no text or images. When bound
 * to a SeeAllAlbumModel, it makes the whole row report taps to the SeeAllClickListener with the
 * model and its position.
 */
package com.talrabex.biz.explore.artist.list.album

import android.view.ViewGroup
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.artist.list.ArtistListViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

/**
 * A see all album view holder shown in the artist list.
 */
class SeeAllAlbumViewHolder(parent: ViewGroup, private val mListener: SeeAllClickListener) : ArtistListViewHolder(
        inflate(parent, ExploreResources.Layout2.explore_artist_item_see_all_album, false)) {

    interface SeeAllClickListener {
        fun onSeeAllClick(seeAll: SeeAllAlbumModel, position: Int)
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Other item types leave any click listener from an earlier bind in place.
        if (holderData !is SeeAllAlbumModel) {
            return
        }

        itemView.setOnClickListener {
            mListener.onSeeAllClick(holderData, position)
        }
    }
}
