/*
 * Inflates the see-all track row. For a SeeAllItem, a tap anywhere on the row reports the item and
 * its bound position to SeeAllListener.
 */
package com.talrabex.biz.explore.artist.list.track

import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.artist.list.ArtistListViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class SeeAllViewHolder(
    parent: ViewGroup,
    private val listener: SeeAllListener
) : ArtistListViewHolder(
    inflate(parent, R.layout.explore_artist_item_see_all_track, false),
) {

    /**
     * No base bindItem call is made here, and other item types leave the row unbound. The click
     * listener is replaced on every bind, so it reports the latest item and the position given at
     * that bind.
     */
    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (PatchProxy.proxy(arrayOf<Any>(position, holderData), this, quickRedirect, false, 2158).isSupported) return
        if (holderData !is SeeAllItem) return
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 2157).isSupported) return
                listener.onSeeAllClick(holderData, position)
            }
        })
    }

    interface SeeAllListener {
        fun onSeeAllClick(item: SeeAllItem, position: Int)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
