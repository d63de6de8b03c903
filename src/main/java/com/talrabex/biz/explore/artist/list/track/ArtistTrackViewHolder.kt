/*
 * Row holder for TrackItem entries that feeds the item's ArtistTrackData into an ArtistTrackView.
 * It turns row taps, more-icon taps and collect changes into TrackListener calls. A full bind
 * draws everything and re-registers the listeners. bindItemWithPayloads only forwards change
 * payloads to the view and keeps the listeners from the last full bind.
 */
package com.talrabex.biz.explore.artist.list.track

import android.view.View
import android.view.ViewGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.artist.list.ArtistListViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class ArtistTrackViewHolder(
    parent: ViewGroup,
    private val listener: TrackListener
) : ArtistListViewHolder(
    inflate(parent, R.layout.explore_artist_item_track, false),
) {
    private val trackView: ArtistTrackView = itemView.findViewById(R.id.explore_artist_track)

    /**
     * The base bind runs before the type check, so non-track items still get it. The listeners
     * capture holderData and position as of this bind, so later callbacks report those values
     * until the row is bound again.
     */
    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (PatchProxy.proxy(arrayOf<Any>(position, holderData), this, quickRedirect, false, 2167).isSupported) return
        super.bindItem(position, holderData)
        if (holderData !is TrackItem) return
        trackView.bindData(holderData.viewData)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 2164).isSupported) return

                listener.onItemClick(holderData, position)
            }
        })
        bindCollect(holderData, position)

        trackView.ifvTrackMore?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, quickRedirect, false, 2165).isSupported) return

                listener.onMoreClick(holderData, position)
            }
        })
    }

    /**
     * The labelled lambda's return@listener leaves only the callback, and inside it listener still
     * names the constructor's TrackListener. The collected flag is passed to the proxy as byte 1
     * or 0.
     */
    private fun bindCollect(holderData: TrackItem, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holderData, position), this, quickRedirect, false, 2169).isSupported) return

        trackView.cvCollect?.run {
            bind(holderData.viewData.collectViewData)
            onCollectChangedListener = listener@{ collected ->
                if (PatchProxy.proxy(
                        arrayOf<Any>(if (collected) 1.toByte() else 0.toByte()),
                        this@ArtistTrackViewHolder, quickRedirect, false, 2166
                    ).isSupported
                ) return@listener
                listener.onCollectChanged(holderData, position, collected)
            }
        }
    }

    /**
     * An empty list, or one without ArtistTrackPayload entries, changes nothing. Several payloads
     * are applied in list order, so a later one wins for a field that both set.
     */
    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        if (PatchProxy.proxy(arrayOf<Any>(position, holderData, payloads), this, quickRedirect, false, 2168).isSupported) return
        payloads.filterIsInstance<ArtistTrackData.ArtistTrackPayload>().forEach { payload ->
            trackView.bindPayload(payload)
        }
    }

    interface TrackListener {
        fun onItemClick(item: TrackItem, position: Int)
        fun onCollectChanged(item: TrackItem, position: Int, collected: Boolean)
        fun onMoreClick(item: TrackItem, position: Int)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
