/*
 * Binds one square-ish radio card with a background colour, title, cover image, sound-wave view,
 * click handling and impression tracking. Sizes are computed once in the companion from a width
 * that SpanCalculator chooses, and the other dimensions scale from it. A full bind sets every
 * view. A payload bind only updates the wave state.
 */
package com.talrabex.biz.explore.tab.radio.item

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.tab.discover.SpanCalculator
import com.talrabex.common.arch.tea.impression.ClientShowEventContext
import com.talrabex.common.arch.tea.impression.ClientShowListener
import com.talrabex.common.arch.widget.setPlaceHolderForRadio
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.image.ResourcesDrawableFactory
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.ui.view.wave.BottomBarSoundWaveView
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setClickListener
import com.talrabex.common.util.ext.view.setHeight
import com.talrabex.common.util.ext.view.setWidth

class RadioItemViewHolder(parent: ViewGroup, private val mActionListener: ItemActionListener) :
    ItemViewHolder(inflate(parent, R.layout.explore_item_radio_view, false)) {

    interface ItemActionListener : ClientShowListener {
        fun onItemClick(position: Int, data: RadioItemData)
    }

    private val backgroundView: ImageView = itemView.findViewById(R.id.explore_iv_radio_background)
    private val titleView: TextView = itemView.findViewById(R.id.explore_tv_radio_title)
    private val waveView: BottomBarSoundWaveView = itemView.findViewById(R.id.explore_wave_view)
    private val coverView: AsyncImageView = itemView.findViewById(R.id.explore_aiv_radio_cover)

    companion object {
        // itemWidth must stay declared before the values that use scaleDimen, because companion
        // properties initialise in order and an uninitialised itemWidth would read as 0.
        private val itemWidth = dip2px(SpanCalculator.calculateSpan(136, 156))
        private val itemHeight = scaleDimen(90)
        private val coverWidth = scaleDimen(74)
        private val coverHeight = scaleDimen(74)
        // The cover is shifted right by half its own width and down by 10dp from where the layout
        // places it.
        private val coverTranslationX = coverWidth / 2f
        private val coverTranslationY = dip2px(10).toFloat()

        private fun scaleDimen(originDimen: Int): Int {
            // 以 136dp 为基准图缩放
            val scale = itemWidth / 136f
            return (originDimen * scale).toInt()
        }
    }

    init {
        itemView.run {
            setWidth(itemWidth)
            setHeight(itemHeight)
        }
        // Sizes and offsets are set once per holder, since they do not depend on the bound data.
        coverView.run {
            setDrawableFactory(ResourcesDrawableFactory(resources))
            setPlaceHolderForRadio()
            setWidth(coverWidth)
            setHeight(coverHeight)
            translationX = coverTranslationX
            translationY = coverTranslationY
        }
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (holderData !is RadioItemData) {
            return
        }
        backgroundView.setBackgroundColor(holderData.backgroundColor)
        // The listener captures the data of this bind and reads the current adapter position on click.
        itemView.setClickListener {
            // adapterPosition is negative when the holder has no current position, for example
            // after removal, and then the click is dropped.
            adapterPosition.takeIf { it >= 0 }?.let { currentPosition ->
                mActionListener.onItemClick(currentPosition, holderData)
            }
        }
        titleView.text = holderData.title
        coverView.setImageURI(holderData.coverUri)
        (itemView as? ImpressionView)?.let {
            // The impression uses the 1-based bind position, not the live adapter position. It is
            // reported only when the inflated root is an ImpressionView.
            mActionListener.trackImpression(ClientShowEventContext(holderData.radio.context, position + 1), it)
        }
        waveView.setState(holderData.waveViewState)
    }

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        // Neither super nor bindItem is called here, so the title, cover, colour and click
        // listener stay as the last full bind left them. Payloads with a null state change
        // nothing.
        val wavePayloads = payloads.filterIsInstance<RadioItemData.WavePayload>()
        wavePayloads.forEach {
            it.state?.let { waveState ->
                waveView.setState(waveState)
            }
        }
    }
}
