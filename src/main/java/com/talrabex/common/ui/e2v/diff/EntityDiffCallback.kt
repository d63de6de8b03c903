/*
 * Adapts two DiffItem lists to DiffUtil so it can work out what changed between old and new view
 * data. Sizes come straight from the lists. Each comparison looks up both positions and asks the
 * new item to compare itself with the old one. Each method first consults PatchProxy and returns
 * its result when isSupported is set.
 */
package com.talrabex.common.ui.e2v.diff

import androidx.recyclerview.widget.DiffUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * viewdata 差异更新机制
 */
class EntityDiffCallback internal constructor(
        mOldData: List<DiffItem>,
        mNewData: List<DiffItem>
) : DiffUtil.Callback() {
    /**
     * Kept as the given lists; nothing here copies them.
     */
    private val oldData = mOldData
    private val newData = mNewData

    override fun getOldListSize(): Int {
        return PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19603).run {
            if (isSupported) result as Int else oldData.size
        }
    }

    override fun getNewListSize(): Int {
        return PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19601).run {
            if (isSupported) result as Int else newData.size
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return PatchProxy.proxy(arrayOf(oldItemPosition, newItemPosition), this, changeQuickRedirect, false, 19602).run {
            if (isSupported) result as Boolean else {
                val oldItem = oldData[oldItemPosition]
                val newItem = newData[newItemPosition]

                // With the DiffItem default of false, items that do not override isSameItem never
                // match, so DiffUtil reports them as removed and inserted. This return exits the
                // whole method, since run is inline.
                return newItem.isSameItem(oldItem)
            }
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return PatchProxy.proxy(arrayOf(oldItemPosition, newItemPosition), this, changeQuickRedirect, false, 19604).run {
            if (isSupported) result as Boolean else {
                val newModel = newData[newItemPosition]
                val oldModel = oldData[oldItemPosition]

                return newModel.hasSameContent(oldModel)
            }
        }
    }

    /**
     * DiffUtil calls this only for pairs judged the same item with different content. For example,
     * old index 3 matched to new index 1 passes 3 and the old item to payloadFrom.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return PatchProxy.proxy(arrayOf(oldItemPosition, newItemPosition), this, changeQuickRedirect, false, 19605).run {
            if (isSupported) result else {
                val oldModel = oldData[oldItemPosition]
                val newModel = newData[newItemPosition]

                return newModel.payloadFrom(oldItemPosition, oldModel)
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
