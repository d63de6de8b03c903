/*
 * Binds one language row: its name, two icons, and a tinted rounded background whose opacity and
 * border show whether the language is selected. Selection is stored in a shared weak map keyed by
 * item, so a recycled holder reloads the right state on bind. A map entry can be dropped once its
 * item is no longer referenced. Each tap flips the state, stores it, redraws the background and
 * reports the change through ItemInteraction.
 */
package com.talrabex.biz.tb.language

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.WeakHashMap
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.tb.R
import com.talrabex.biz.tb.event.InteractionCallback
import com.talrabex.biz.tb.event.toTBShowEventContext
import com.talrabex.common.arch.net.entity.BoostLang
import com.talrabex.common.arch.net.entity.url.CropSquare70Builder
import com.talrabex.common.arch.net.entity.url.ResizeRect170x80Builder
import com.talrabex.common.arch.util.getColor
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setVisible

class LanguageViewHolder(parent: ViewGroup, private val mInteraction: ItemInteraction) :
    ItemViewHolder(parent.inflate(R.layout.tb_item_language, false)) {

    private val backgroundView: View = itemView.findViewById(R.id.tb_language_bg)
    private val borderView: View = itemView.findViewById(R.id.tb_language_border)
    private val smallIcon: AsyncImageView = itemView.findViewById(R.id.language_icon_short)
    private val largeIcon: AsyncImageView = itemView.findViewById(R.id.language_icon_large)
    private val nameView: TextView = itemView.findViewById(R.id.tv_language)
    /**
     * Selection is kept per item and restored into this holder on bind. It flips on each tap.
     */
    private var selected: Boolean = false

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // Other item types keep only what the base class bound.
        if (holderData !is LanguageItem) return
        val lang = holderData.boostLang
        nameView.text = lang.name
        smallIcon.setImageURI(lang.icon.getFormatUri(CropSquare70Builder()))
        largeIcon.setImageURI(lang.waterMark.getFormatUri(ResizeRect170x80Builder()))
        val backgroundColor = lang.backgroundColor
        // A missing entry counts as unselected.
        selected = selectedItems[holderData] == true
        applyBackground(backgroundColor)
        // The listener captures this bind's item and colour and replaces any earlier listener, so
        // after recycling a tap updates the current item.
        itemView.setOnClickListener {
            selected = !selected
            selectedItems[holderData] = selected
            applyBackground(backgroundColor)
            mInteraction.onLanguageSelected(lang, selected)
        }
        // Impressions are tracked only when the inflated root implements ImpressionView.
        if (itemView is ImpressionView) {
            val context = lang.toTBShowEventContext()
            mInteraction.trackImpression(context, itemView as ImpressionView)
        }
    }

    // Selected items get a fully opaque background and a visible border
    private fun applyBackground(backgroundColor: String?) {
        val shape = GradientDrawable()
        // With no colour the shape gets no fill colour, but alpha and border still follow the
        // selection.
        if (backgroundColor != null) {
            shape.setColor(backgroundColor.getColor())
        }
        shape.cornerRadius = 12f.dip2px().toFloat()
        backgroundView.background = shape
        backgroundView.alpha = if (selected) 1.0f else 0.5f
        borderView.setVisible(selected)
    }

    interface ItemInteraction : InteractionCallback {
        fun onLanguageSelected(lang: BoostLang?, selected: Boolean)
    }

    companion object {
        /**
         * Static, so all holders and adapters in the process share it. Weak keys let entries
         * disappear along with their items.
         */
        private val selectedItems = WeakHashMap<AdapterItem, Boolean>()
    }
}
