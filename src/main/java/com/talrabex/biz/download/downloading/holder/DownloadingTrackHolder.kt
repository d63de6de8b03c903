/*
 * Binds a downloading-track list item to a DownloadingTrackView and forwards its clicks to an
 * ActionListener. A full bind pushes the item's trackData into the view and registers two
 * throttled click listeners each time: one on the whole view and one on the optional action icon.
 * A partial bind applies only the DownloadingTrackData.Payload entries from the payload list. Each
 * method first returns early when PatchProxy reports the call as handled.
 */
package com.talrabex.biz.download.downloading.holder

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.DownloadingBaseViewHolder
import com.talrabex.biz.download.downloading.item.DownloadingTrackItem
import com.talrabex.biz.download.downloading.view.DownloadingTrackData
import com.talrabex.biz.download.downloading.view.DownloadingTrackView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setThrottleClickListener

class DownloadingTrackHolder(parent: ViewGroup, private val mActionListener: ActionListener)
    : DownloadingBaseViewHolder(parent.inflate(R.layout.download_item_track, false)) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val trackView: DownloadingTrackView = itemView.findViewById(R.id.download_track_view)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (PatchProxy.proxy(arrayOf(position, holderData), this, changeQuickRedirect, false, 1103).isSupported) return
        super.bindItem(position, holderData)

        // Items of any other type still get the base binding, but the track view and its listeners
        // stay as a previous bind left them.
        if (holderData !is DownloadingTrackItem) return
        trackView.bindData(holderData.trackData)

        // Listeners are replaced on every bind, so each one captures the item and position of this
        // bind.
        trackView.setThrottleClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 1101).isSupported) return@setThrottleClickListener
            mActionListener.onItemClick(holderData, position)
        }
        // actionIcon is nullable; when it is null, only the whole-item click is wired.
        trackView.actionIcon?.setThrottleClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 1102).isSupported) return@setThrottleClickListener
            mActionListener.onActionClick(holderData, position)
        }
    }

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        if (PatchProxy.proxy(arrayOf(position, holderData, payloads), this, changeQuickRedirect, false, 1104).isSupported) return
        super.bindItemWithPayloads(position, holderData, payloads)
        // The base class sees every payload first, but this view receives only
        // DownloadingTrackData.Payload entries; all other types are skipped here.
        payloads.filterIsInstance(DownloadingTrackData.Payload::class.java).forEach {
            trackView.bindPayload(it)
        }
    }

    interface ActionListener {
        fun onActionClick(data: DownloadingTrackItem, position: Int)

        fun onItemClick(data: DownloadingTrackItem, position: Int)
    }
}
