/*
 * Binds one track row of the recently played list. The HistoryTrackView receives the item's view
 * data. Two click listeners send taps to TrackListener: a tap on the row calls onTrackClick, and a
 * tap on the optional more button calls onMoreClick. Each call carries the position and
 * HistoryTrackData captured during that bind. The listeners are set again on every bind, so a
 * recycled holder reports the item it currently shows.
 */
package com.talrabex.biz.me.tab.history.holder

import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.history.HistoryBaseViewHolder
import com.talrabex.biz.me.tab.history.model.HistoryTrackData
import com.talrabex.common.arch.widget.track.history.HistoryTrackView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

/**
 * 最近播放 track
 */
class HistoryTrackViewHolder(
    parent: ViewGroup,
    private val mListener: TrackListener
) : HistoryBaseViewHolder(
    parent.inflate(
        R.layout.me_history_item_track,
        false
    )
) {

    /**
     * Found once by the id me_track_view; construction fails if the inflated layout lacks it.
     */
    private val trackView: HistoryTrackView =
        itemView.findViewById(R.id.me_track_view)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // A supported proxy result ends the bind before the base bind, the data and the listeners
        // are applied.
        val result = PatchProxy.proxy(
            arrayOf(position, holderData), this, quickRedirect, false, 6233
        )
        if (result.isSupported) {
            return
        }
        super.bindItem(position, holderData)
        // A non-track item keeps the old view data and listeners from the previous bind.
        if (holderData !is HistoryTrackData) {
            return
        }
        trackView.bindData(holderData.viewData)
        trackView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val result = PatchProxy.proxy(
                    arrayOf<Any?>(view), this, quickRedirect, false, 6231
                )
                if (result.isSupported) {
                    return
                }
                mListener.onTrackClick(position, holderData)
            }
        })
        // ifvMore can be null; then only the row click is wired and no more-button tap reaches the
        // listener.
        trackView.ifvMore?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val result = PatchProxy.proxy(
                    arrayOf<Any?>(view), this, quickRedirect, false, 6232
                )
                if (result.isSupported) {
                    return
                }
                mListener.onMoreClick(position, holderData)
            }
        })
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both callbacks receive the position captured at bind time, which can be stale if the list
     * changes without a rebind.
     */
    interface TrackListener {
        fun onTrackClick(position: Int, holderData: HistoryTrackData)
        fun onMoreClick(position: Int, holderData: HistoryTrackData)
    }
}
