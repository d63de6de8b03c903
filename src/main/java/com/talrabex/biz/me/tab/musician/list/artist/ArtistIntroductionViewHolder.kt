/*
 * Shows the artist introduction and, when it is truncated, adds a more label in the common_base2
 * color. Tapping that label reports the item and its bind position to ArtistIntroductionListener.
 */
package com.talrabex.biz.me.tab.musician.list.artist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.ClickableTruncateListener
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setOriginText
import com.talrabex.common.util.ext.view.showMoreIfTruncated

class ArtistIntroductionViewHolder(parent: ViewGroup, private val mListener: ArtistIntroductionViewHolder.ArtistIntroductionListener) :
    MusicianViewHolder(parent.inflate(R.layout.me_artist_item_about, false)) {

    private val introductionView: TextView = itemView.findViewById(R.id.me_artist_introduction)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (holderData !is ArtistIntroductionItem) {
            return
        }

        // The text is set before showMoreIfTruncated runs, so the truncation step works on this
        // item's text rather than a recycled holder's.
        introductionView.setOriginText(holderData.artistIntroduction)
        introductionView.showMoreIfTruncated(
            moreStr = getString4(R.string.me_artist_about_artist_more),
            moreColor = getColor2(R.color.common_base2),
            listener = object : ClickableTruncateListener {
                // Only a tap on the more label reaches the listener.
                override fun onMoreClick(view: View) {
                    mListener.onItemClick(holderData, position)
                }

                // Taps on the text itself do nothing.
                override fun onContentClick(view: View) {}
            }
        )
    }

    interface ArtistIntroductionListener {
        fun onItemClick(item: ArtistIntroductionItem, position: Int)
    }

}
