package com.talrabex.biz.me.relation.block.list

import com.talrabex.biz.me.relation.base.RelationListItemData
import com.talrabex.common.ui.e2v.diff.DiffItem

/** A row of the block list; its payload says when only the block state changed. */
class BlockItemHolderData(val item: BlockListItemData) : RelationListItemData(item, 0) {
    override fun hasSameContent(oldData: DiffItem): Boolean =
        super.hasSameContent(oldData) && (oldData as? BlockItemHolderData)?.item?.blockedByMe == item.blockedByMe

    override fun payloadFrom(i: Int, oldData: DiffItem): Any? {
        val old = (oldData as? BlockItemHolderData)?.item ?: return null
        return BlockPayload(if (old.blockedByMe != item.blockedByMe) item.blockedByMe else null)
    }
}

/** The new block state of a row, or null when it did not change. */
class BlockPayload(val blockedByMe: Boolean?)
