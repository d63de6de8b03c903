/*
 * A row holder that inflates the artist item layout, finds the avatar, title and subtitle views
 * once, then fills them from an ArtistItem on each bind and reports row clicks to an
 * ItemClickListener.
 */
package com.talrabex.biz.me.tab.artist.viewholder

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.artist.ArtistViewHolder as BaseArtistViewHolder
import com.talrabex.biz.me.tab.artist.item.ArtistItem
import com.talrabex.common.arch.widget.AvatarView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class ArtistViewHolder(parent: ViewGroup, private val mListener: ItemClickListener) : BaseArtistViewHolder(
        parent.inflate(R.layout.me_artist_item_artist, false)) {

    private val avatarView: AvatarView = itemView.findViewById(R.id.me_av_artist_avatar)

    private val titleView: TextView = itemView.findViewById(R.id.me_tv_title)

    private val subtitleView: TextView = itemView.findViewById(R.id.me_tv_subtitle)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // Other item types stop after the base bind, leaving the views as they were.
        if (holderData !is ArtistItem) return
        avatarView.setAvatar(holderData.avatarUrl, holderData.labelType)
        titleView.text = holderData.title
        subtitleView.text = holderData.subTitle
        // The listener is set again on every bind, so it captures the position and item given at
        // that bind.
        itemView.setOnClickListener {
            mListener.onItemClick(position, holderData)
        }
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, item: ArtistItem)
    }
}
