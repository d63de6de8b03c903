/*
 * Inflates the title row layout and shows a TitleData's title in its text view; any other item
 * type leaves the row untouched and skips the base bind.
 */
package com.talrabex.biz.explore.artist.list.title

import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.artist.list.ArtistListViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class TitleViewHolder(parent: ViewGroup) : ArtistListViewHolder(
    inflate(parent, R.layout.explore_artist_item_title, false)
) {

    private val titleView: TextView = itemView.findViewById(R.id.explore_tv_title)

    /**
     * When the proxy reports the call as supported, the body is skipped. Otherwise the title text
     * is set before the base class bind runs.
     */
    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (PatchProxy.proxy(arrayOf<Any>(position, holderData), this, quickRedirect, false, 2149).isSupported) return
        if (holderData !is TitleData) return
        titleView.text = holderData.title
        super.bindItem(position, holderData)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
