/*
 * Renders one block-list row and wires its action button to the adapter's listener. Full binds and
 * payload binds both end in updateBlockButton, which sets the button's text and color from one
 * blocked flag, so the two paths always show the same state.
 */
package com.talrabex.biz.me.relation.block.list

import android.view.View
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.RelationViewHolder
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.getResColor
import com.talrabex.common.util.ext.getResString

class BlockItemViewHolder(itemView: View, listener: BlockListAdapter.ActionListener) : RelationViewHolder(itemView, listener) {
    private val actionButton = itemView.findViewById<TextView>(R.id.action_btn)

    override fun bind(position: Int, holderData: AdapterItem) {
        if (holderData !is BlockItemHolderData) {
            return
        }
        super.bind(position, holderData)
        updateBlockButton(holderData.item.blockedByMe)
        actionButton?.setOnClickListener {
            // Use the data bound at click time, the holder may have been rebound since.
            val item = currentData() as? BlockItemHolderData ?: return@setOnClickListener
            // If the inherited listener is not a BlockListAdapter.ActionListener, the click is
            // silently dropped.
            val listListener = listener as? BlockListAdapter.ActionListener
            listListener?.toggleBlock(item.item)
        }
    }

    override fun bindPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        if (holderData !is BlockItemHolderData) {
            return
        }
        super.bindPayloads(position, holderData, payloads)
        // Only BlockPayload entries with a non-null blockedByMe change the button; when several
        // arrive, each is applied in order, so the last one decides.
        payloads.filterIsInstance<BlockPayload>().forEach {
            val blocked = it.blockedByMe
            if (blocked != null) {
                updateBlockButton(blocked)
            }
        }
    }

    /**
     * true selects me_account_remove_black_action with common_base4, false selects
     * me_account_add_black_action with common_base2.
     */
    private fun updateBlockButton(blocked: Boolean) {
        actionButton?.text = if (blocked) {
            getResString(R.string.me_account_remove_black_action)
        } else {
            getResString(R.string.me_account_add_black_action)
        }
        actionButton?.setTextColor(getResColor(if (blocked) R.color.common_base4 else R.color.common_base2))
    }
}
