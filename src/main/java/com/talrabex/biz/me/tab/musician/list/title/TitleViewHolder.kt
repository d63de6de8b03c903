/*
 * Binds a title row by copying the item's title string into the text view found once at
 * construction, then running the shared holder bind.
 */
package com.talrabex.biz.me.tab.musician.list.title

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

/**
 * 标题的 ViewHolder
 */
class TitleViewHolder(parent: ViewGroup) :
    MusicianViewHolder(inflate(parent, R.layout.me_artist_item_title, false)) {

    private val titleView: TextView = itemView.findViewById(R.id.explore_tv_title)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Other item types leave the row untouched and skip the base bind as well.
        if (holderData !is TitleViewData) return
        titleView.text = holderData.title
        super.bindItem(position, holderData)
    }
}
