/*
 * Supplies the RecyclerView adapter for language rows. Every holder it creates gets the same
 * Interaction, so all row taps and impressions reach one listener.
 */
package com.talrabex.biz.tb.language

import android.view.ViewGroup
import com.talrabex.common.ui.e2v.adapter.ItemListAdapter

class LanguageAdapter(private val mInteraction: Interaction) : ItemListAdapter<LanguageItem, LanguageViewHolder>() {

    interface Interaction : LanguageViewHolder.ItemInteraction

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(parent, mInteraction)
    }
}
