/*
 * Shows the play header above completed downloads with its play count. The full bind sets both the
 * listener and the count, while PlayHeaderChange payloads refresh only the count.
 */
package com.talrabex.biz.me.tab.download.holder

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.download.DownloadViewHolder
import com.talrabex.biz.me.tab.download.data.CompletedHolder
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class PlayHeaderViewHolder(parent: ViewGroup, private val mActionListener: PlayHeaderActionListener) : DownloadViewHolder(parent.inflate(R.layout.me_download_item_play_header, false)) {

  /**
   * Adds no members, so the adapter can pass one object that acts as the header view's own
   * listener.
   */
  interface PlayHeaderActionListener : TrackListPlayHeaderView.Listener {
  }

  private val headerView: TrackListPlayHeaderView = itemView.findViewById(R.id.me_play_header)

  override fun bindItem(position: Int, holderData: AdapterItem) {
    super.bindItem(position, holderData)
    if (holderData !is CompletedHolder) return

    // The same listener is set on every full bind, so a recycled header always reports to this
    // holder's listener.
    headerView.setListener(mActionListener)
    headerView.updatePlayCount(holderData.count)
  }

  override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
    super.bindItemWithPayloads(position, holderData, payloads)
    payloads.filterIsInstance<CompletedHolder.PlayHeaderChange>().forEach {
      // A null count leaves the number already shown unchanged.
      it.count?.also { count ->
        headerView.updatePlayCount(count)
      }
    }
  }
}
