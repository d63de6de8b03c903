/*
 * Binds one playlist cell. The row height and placeholder icon are sized once from a shared cover
 * size. bindItem sets click handling, the title, the cover and an impression report.
 * bindItemWithPayloads applies only the fields that a PlaylistItemPayload marks as changed. Clicks
 * and impressions both go to the listener, which as an ItemClickListener is also a
 * ClientShowListener.
 */
package com.talrabex.biz.explore.tab.playlist.item

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.tab.discover.SpanCalculator
import com.talrabex.common.arch.tea.impression.ClientShowEventContext
import com.talrabex.common.arch.tea.impression.ClientShowListener
import com.talrabex.common.arch.widget.setPlaceHolderForPlaylist
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setGone
import com.talrabex.common.util.ext.view.setHeight
import com.talrabex.common.util.ext.view.setThrottledClickListener

class PlaylistViewHolder(parent: ViewGroup, private val mActionListener: ItemClickListener)
    : ItemViewHolder(inflate(parent, ExploreResources.Layout.explore_item_playlist_view, false)) {
    companion object {
        private val COVER_SIZE = SpanCalculator.CoverSizeHelper.calculate(136, 156)
        /**
         * Scales the icon dimension by COVER_SIZE / 136 to keep icon and cover in proportion; a
         * COVER_SIZE of 156 would give about 1.15 times the base size. Both values are computed
         * once and shared by all holders.
         */
        private val ICON_SIZE = dimensionPixelSize(ExploreResources.ExploreDimens.iconfont_size_60).toFloat() * COVER_SIZE / 136
    }

    private val titleView: TextView = itemView.findViewById(ExploreResources.Id.explore_tv_playlist_title)
    private val coverView: AsyncImageView = itemView.findViewById(ExploreResources.Id.explore_iv_cover)

    init {
        itemView.setHeight(dip2px(COVER_SIZE))
        coverView.setPlaceHolderForPlaylist(ICON_SIZE)
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (holderData !is PlaylistItem) return
        // The lambda captures this bind's position and item; a later payload-only bind does not
        // replace it.
        itemView.setThrottledClickListener {
            mActionListener.onItemClick(position, holderData)
        }
        holderData.playlistViewData.apply {
            setTitle(title)
            coverView.setImageURI(coverUrl)
            // 曝光上报
            (itemView as? ImpressionView)?.also {
                // Impression positions are 1-based, so the first cell reports 1. An impression is
                // reported only when the root view is an ImpressionView.
                val context = ClientShowEventContext(playlist.context, position + 1)
                mActionListener.trackImpression(context, it)
            }
        }
    }

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        // Null payload fields mean unchanged and are skipped; holderData is not read here, and
        // payloads of other types are ignored.
        payloads.filterIsInstance<PlaylistItem.PlaylistItemPayload>().forEach {
            it.coverUri?.also { coverUrl ->
                coverView.setImageURI(coverUrl)
            }
            it.title?.also { title ->
                setTitle(title)
            }
        }
    }

    private fun setTitle(title: String) {
        // An empty title hides the title view instead of showing blank text.
        if (title.isNotEmpty()) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.setGone()
        }
    }

    interface ItemClickListener : ClientShowListener {
        fun onItemClick(position: Int, item: PlaylistItem)
    }
}
