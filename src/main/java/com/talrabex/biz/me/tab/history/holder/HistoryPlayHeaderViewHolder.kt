/*
 * Binds the header row of the recently played list, which shows the track count and a play and a
 * select button. Construction inflates me_history_item_title and finds its
 * TrackListPlayHeaderView. Each bind of a HistoryHeaderData sets a new listener and the count on
 * that view. A play tap goes to PlayHeaderListener.onItemClick with the position and data from
 * that bind, a select tap goes to onHeaderClick, and a download tap does nothing.
 */
package com.talrabex.biz.me.tab.history.holder

import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.history.HistoryBaseViewHolder
import com.talrabex.biz.me.tab.history.model.HistoryHeaderData
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

/**
 * 最近播放 - header
 */
class HistoryPlayHeaderViewHolder(
    parent: ViewGroup,
    private val mListener: PlayHeaderListener,
) : HistoryBaseViewHolder(
    parent.inflate(
        R.layout.me_history_item_title,
        false
    )
) {

    /**
     * Looked up once per holder and reused on every bind; construction fails if the inflated
     * layout has no me_play_header view.
     */
    private val headerView: TrackListPlayHeaderView =
        itemView.findViewById(R.id.me_play_header)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // When the proxy reports the call as supported, bindItem returns here and nothing below
        // runs, not even the base bind.
        val result = PatchProxy.proxy(
            arrayOf(position, holderData), this, quickRedirect, false, 6230
        )
        if (result.isSupported) {
            return
        }
        super.bindItem(position, holderData)
        // Items of any other type get only the base bind, and the header keeps whatever listener
        // and count it had before.
        if (holderData !is HistoryHeaderData) {
            return
        }
        // A new listener replaces the old one on each bind, so a recycled holder reports the
        // position and data of its latest bind.
        headerView.setListener(object : TrackListPlayHeaderView.Listener {
            override fun onPlayClick() {
                val result = PatchProxy.proxy(
                    arrayOf<Any>(), this, quickRedirect, false, 6229
                )
                if (result.isSupported) {
                    return
                }
                mListener.onItemClick(position, holderData)
            }

            // Left empty, so download taps on this header have no effect.
            override fun onDownloadClick() {
            }

            override fun onSelectClick() {
                val result = PatchProxy.proxy(
                    arrayOf<Any>(), this, quickRedirect, false, 6228
                )
                if (result.isSupported) {
                    return
                }
                mListener.onHeaderClick()
            }
        })
        headerView.updatePlayCount(holderData.trackCount)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Implemented by the list owner; onItemClick receives the position captured at bind time, not
     * the adapter's current position.
     */
    interface PlayHeaderListener {
        fun onItemClick(position: Int, holderData: HistoryHeaderData)
        fun onHeaderClick()
    }
}
