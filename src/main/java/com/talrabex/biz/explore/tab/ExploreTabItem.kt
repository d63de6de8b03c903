/*
 * Base type for explore tab list items that carry an optional BlockStyle and decide item identity
 * for diffing. Two items count as the same item when both are ExploreTabItem instances with equal
 * view types, whatever their data.
 */
package com.talrabex.biz.explore.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.tab.e2v.block.BlockStyle
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem

abstract class ExploreTabItem(viewType: Int) : AdapterItem(viewType), ExploreViewData {

    var data: BlockStyle? = null

    /**
     * Example: two items of view type 1 return true even if their data differ, and any old item
     * that is not an ExploreTabItem returns false.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(oldData), this, quickRedirect, false, 3352)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (oldData !is ExploreTabItem) return false
        return getViewType() == oldData.getViewType()
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
