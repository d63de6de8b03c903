/*
 * Holder that binds an ArtistItemData to its ArtistView and routes row and collect-button clicks
 * to the listener.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.adapter

import com.talrabex.biz.playing.play_page.track.artists.dialog.data.ArtistItemData
import com.talrabex.common.ui.e2v.adapter.AdapterItem

class ArtistViewHolder(private val mArtistView: ArtistView, private val mListener: ArtistListener) :
    BaseArtistHolder(mArtistView) {

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Other item types are ignored, and the view keeps what it showed.
        if (holderData !is ArtistItemData) return
        mArtistView.bindData(holderData.artistViewData)
        // Listeners are set again on every bind, so clicks report the artist now bound.
        mArtistView.collectBtn?.setOnClickListener {
            mListener.onCollectClick(holderData.artist)
        }
        mArtistView.setOnClickListener {
            mListener.onItemClick(holderData.artist)
        }
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        // Only ArtistItemPayload entries are applied, in list order; other payloads are skipped.
        payloads.filterIsInstance<ArtistItemData.ArtistItemPayload>().forEach { payload ->
            mArtistView.applyPayload(payload)
        }
    }
}
