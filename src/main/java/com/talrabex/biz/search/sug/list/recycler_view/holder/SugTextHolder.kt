/*
 * Row holder that inflates the text item layout, shows the sug text and forwards taps to the
 * listener. It also registers impressions when the layout has an impression view.
 */
package com.talrabex.biz.search.sug.list.recycler_view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.article.common.impression.ImpressionView
import com.talrabex.biz.search.R
import com.talrabex.biz.search.sug.event.SugEventContext
import com.talrabex.biz.search.sug.list.data.SugTextData
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.setClickListener

class SugTextHolder(parentView: ViewGroup, private val listener: SugHolderListener) :
    SugBaseHolder(parentView.inflate(R.layout.search_sug_text_item, false)) {

    private val sugTextView: TextView? = itemView.findViewById(R.id.search_tv_sug)

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Other item types return early, so the row keeps whatever text and click listener it had
        // before.
        if (holderData !is SugTextData) return
        sugTextView?.text = holderData.sugText.text
        itemView.setClickListener { listener.onItemClick(holderData) }

        // An impression is bound only when the view exists, is an ImpressionView and the text
        // carries a SugEventContext. Otherwise the row still binds its text and click, just
        // without impression tracking.
        itemView.findViewById<View>(R.id.search_impression_view)?.let {
            if (it is ImpressionView) {
                val context = holderData.sugText.context
                if (context is SugEventContext) listener.bindImpression(it, context)
            }
        }
    }
}
