/*
 * Binds a single downloaded track row. Tapping the row or its more button reports the bound
 * position and holder data to the listener, and payload updates are passed straight to the track
 * view.
 */
package com.talrabex.biz.me.tab.download.holder

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.download.DownloadViewHolder
import com.talrabex.biz.me.tab.download.data.DownloadItemHolder
import com.talrabex.common.arch.widget.track.download.DownloadTrackData
import com.talrabex.common.arch.widget.track.download.DownloadTrackView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setOnThrottleClickListener

class TrackViewHolder(parent: ViewGroup, private val mListener: TrackActionListener) : DownloadViewHolder(parent.inflate(R.layout.me_download_item_track, false)) {

  interface TrackActionListener {
    fun onItemClick(position: Int, holderData: DownloadItemHolder)
    fun onMoreClick(position: Int, holderData: DownloadItemHolder)
  }

  private val trackView: DownloadTrackView = itemView.findViewById(R.id.me_download_track_view)

  override fun bindItem(position: Int, holderData: AdapterItem) {
    if (holderData !is DownloadItemHolder) return
    trackView.bindData(holderData.trackData)
    // The position is captured when the row is bound, so callbacks report that value until the row
    // is bound again.
    itemView.setOnThrottleClickListener {
      mListener.onItemClick(position, holderData)
    }
    // ifvMore may be null, and then no more-button handler is attached; this handler uses a plain
    // click listener rather than the throttled one.
    trackView.ifvMore?.setOnClickListener {
      mListener.onMoreClick(position, holderData)
    }
  }

  override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
    // Each DownloadTrackPayload is applied in order, other payload types are skipped, and
    // holderData is not read here.
    payloads.filterIsInstance<DownloadTrackData.DownloadTrackPayload>().forEach {
      trackView.bindPayload(it)
    }
  }
}
