/*
 * Shows the downloading entrance row in the download list. A full bind takes every value from a
 * DownloadingHolderData, and later partial updates arrive as DownloadingChange payloads. Taps on
 * the row are passed to the listener that the adapter supplies.
 */
package com.talrabex.biz.me.tab.download.holder

import android.view.ViewGroup
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.download.DownloadViewHolder
import com.talrabex.biz.me.tab.download.data.DownloadingHolderData
import com.talrabex.biz.me.tab.download.view.DownloadingEntranceView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setOnThrottleClickListener

class DownloadingEntranceViewHolder(parent: ViewGroup, private val mActionListener: DownloadingActionListener) : DownloadViewHolder(parent.inflate(R.layout.me_download_item_entrance_view, false)) {

  interface DownloadingActionListener {
    fun onDownloadingClick()
  }

  private val downloadingView: DownloadingEntranceView = itemView.findViewById(R.id.me_ev_downloading)

  override fun bindItem(position: Int, holderData: AdapterItem) {
    super.bindItem(position, holderData)
    // Items of any other type return early, so a recycled view keeps whatever state it showed
    // before.
    if (holderData !is DownloadingHolderData) return

    downloadingView.setDownloading(holderData.isDownloading)
    downloadingView.setTitle(holderData.title)
    // The click handler is replaced on each bind; it captures only the listener, so rebinding the
    // row does not change what a tap does.
    downloadingView.setOnThrottleClickListener {
      mActionListener.onDownloadingClick()
    }
  }

  override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
    super.bindItemWithPayloads(position, holderData, payloads)
    // Only non-null fields of each change are applied. For example, isDownloading = true with
    // title = null updates the indicator and keeps the current title. When several changes arrive,
    // they are applied in order, so later values win.
    payloads.filterIsInstance<DownloadingHolderData.DownloadingChange>().forEach {
      it.isDownloading?.also { isDownloading ->
        downloadingView.setDownloading(isDownloading)
      }
      it.title?.also { title ->
        downloadingView.setTitle(title)
      }
    }
  }
}
