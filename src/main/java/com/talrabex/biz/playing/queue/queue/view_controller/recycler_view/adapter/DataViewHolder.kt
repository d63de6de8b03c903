/*
 * Base view holder for the queue list that can be both dragged and swiped. Subclasses override the
 * empty hooks, which HolderDataAdapter calls for a full bind or for a payload-only update.
 */
package com.talrabex.biz.playing.queue.queue.view_controller.recycler_view.adapter

import android.view.View
import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class DataViewHolder(itemView: View) : com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder(itemView) {
    open fun bindData(position: Int, holderData: AdapterItem) {

    }

    open fun bindPayloads(position: Int, payloads: List<Any>) {

    }
}
