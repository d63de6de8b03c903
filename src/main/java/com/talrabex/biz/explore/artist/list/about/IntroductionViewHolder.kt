/*
 * Shows an artist's introduction text in one list row and lets the user open it in full. bindItem
 * puts the whole text into the text view and then asks showMoreIfTruncated to add a "more" label
 * in the common_base2 colour when the text does not fit. A tap on that label reports the bound
 * model and its position to the IntroductionClickListener given at construction. A tap elsewhere
 * on the text does nothing.
 */
package com.talrabex.biz.explore.artist.list.about

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.artist.list.ArtistListViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4
import com.talrabex.common.util.ext.view.ClickableTruncateListener
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setOriginText
import com.talrabex.common.util.ext.view.showMoreIfTruncated

/**
 * Artist introduction,
 * using the layout `explore_artist_item_about`.
 * A "more" label is shown when the text is truncated.
 */
class IntroductionViewHolder(parent: ViewGroup, private val mListener: IntroductionClickListener) :
    ArtistListViewHolder(inflate(parent, ExploreResources.Layout2.explore_artist_item_about, false)) {

    /**
     * Implemented by the list's owner, which receives the model and adapter position of the row
     * whose "more" label was tapped.
     */
    interface IntroductionClickListener {
        fun onIntroductionClick(introduction: IntroductionModel, position: Int)
    }

    private val introductionView =
        itemView.findViewById<TextView>(ExploreResources.Id.explore_artist_introduction)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Items of any other type leave the row untouched, so it keeps the text and handlers from
        // its previous bind.
        if (holderData !is IntroductionModel) {
            return
        }

        // The full text is set before the truncation check so that the check works on the complete
        // introduction.
        introductionView.setOriginText(holderData.artistIntroduction)
        introductionView.showMoreIfTruncated(
            getString4(ExploreResources.ExploreStrings.explore_artist_about_artist_more),
            getColor2(ExploreResources.ExploreColorRes.common_base2),
            object : ClickableTruncateListener {
                override fun onMoreClick(view: View) {
                    // The position is the one captured at bind time, so it is only as current as
                    // the last bind of this row.
                    mListener.onIntroductionClick(holderData, position)
                }

                // Only the "more" label opens the introduction.
                override fun onContentClick(view: View) {}
            }
        )
    }
}
