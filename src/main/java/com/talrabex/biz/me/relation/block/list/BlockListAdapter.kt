/*
 * Makes one holder type, BlockItemViewHolder, for every view type. It passes the listener, cast
 * back to ActionListener, so each row can call toggleBlock as well as onItemClick.
 */
package com.talrabex.biz.me.relation.block.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.relation.base.RelationListAdapter
import com.talrabex.biz.me.relation.base.RelationListListener

/** The users the current user blocked, each with a button that blocks or unblocks them again. */
class BlockListAdapter(listener: ActionListener) : RelationListAdapter(listener) {
    interface ActionListener : RelationListListener {
        fun toggleBlock(data: BlockListItemData)
    }

    /**
     * The cast holds because the constructor accepts only an ActionListener, which it passes up as
     * the base listener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BlockItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.me_item_user_block_list, parent, false),
            listener as ActionListener
        )
}
