/*
 * Connects a track row to its listener. A full bind hands the view data to the track view and
 * wires row, collect and more clicks to the listener with the item and position. A payload bind
 * only forwards TrackChangePayload objects to the view.
 */
package com.talrabex.biz.me.tab.musician.list.track

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianViewHolder
import com.talrabex.biz.me.tab.musician.list.track.TrackViewData.TrackChangePayload
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

/**
 * 歌曲的 ViewHolder
 */
class ArtistTrackViewHolder(
  parent: ViewGroup,
  private val listener: ArtistTrackListener
) : MusicianViewHolder(inflate(parent, R.layout.me_artist_item_track, false)) {

  private val trackView: ArtistTrackView = itemView.findViewById(R.id.explore_artist_track)

  override fun bindItem(position: Int, holderData: AdapterItem) {
    // The base bind runs even for items that are not TrackItemData.
    super.bindItem(position, holderData)

    if (holderData !is TrackItemData) return

    trackView.bindData(holderData.viewData)
    itemView.setOnClickListener { listener.onItemClick(holderData, position) }
    bindCollect(holderData, position)
    trackView.ifvTrackMore?.setOnClickListener { listener.onMoreClick(holderData, position) }
  }

  private fun bindCollect(holderData: TrackItemData, position: Int) {
    trackView.cvCollect?.let {
      it.bind(holderData.viewData.collectData)
      // Each full bind replaces this callback, so it reports the latest item and position.
      it.onCollectChangedListener = { collected ->
        listener.onCollectChanged(holderData, position, collected)
      }
    }
  }

  override fun bindItemWithPayloads(
    position: Int,
    holderData: AdapterItem,
    payloads: List<Any>
  ) {
    // Listeners are not re-set here, so they keep the item and position of the last full bind.
    // Several payloads apply in order, with later ones overwriting earlier fields.
    payloads.filterIsInstance<TrackChangePayload>().forEach { changePayload ->
      trackView.bindPayload(changePayload)
    }
  }

  interface ArtistTrackListener {
      fun onItemClick(data: TrackItemData, position: Int)
      fun onCollectChanged(data: TrackItemData, position: Int, collected: Boolean)
      fun onMoreClick(data: TrackItemData, position: Int)
  }
}
