/*
 * Shows a section heading row by inflating the title layout and copying a TitleItem's title into
 * its text view on each bind.
 */
package com.talrabex.biz.search.result.all.viewHolder

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.all.header.TitleItem
import com.talrabex.biz.search.result.composite.holder.BaseResultHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate

class AllTitleViewHolder(
    parent: ViewGroup
): BaseResultHolder(
    parent.inflate(R.layout.search_result_item_title, false)
){
    private val titleView: TextView = itemView.findViewById(R.id.search_item_title)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        super.bindItem(position, holderData)
        // Other item types return after base binding, so the text view keeps whatever text it
        // showed before.
        if (holderData !is TitleItem) return

        titleView.text = holderData.title
    }
}
