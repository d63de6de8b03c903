/*
 * Makes the see-all row clickable, reporting the item and its position to the listener.
 */
package com.talrabex.biz.me.tab.musician.list.track

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

/**
 * 查看全部的 ViewHolder
 */
class SeeAllViewHolder(
  parent: ViewGroup,
  private val listener: SeeAllClickListener
) : MusicianViewHolder(inflate(parent, R.layout.me_artist_item_see_all_track, false)) {

  override fun bindItem(position: Int, holderData: AdapterItem) {
    // Only the click listener is set, and the base bindItem is never called.
    if (holderData !is SeeAllViewData) return
    itemView.setOnClickListener { listener.onSeeAllClick(holderData, position) }
  }

  interface SeeAllClickListener {
      fun onSeeAllClick(data: SeeAllViewData, position: Int)
  }
}
