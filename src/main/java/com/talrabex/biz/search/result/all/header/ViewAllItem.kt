/*
 * Row linking to the full results of one search type: any two such rows count as the same item.
 */
package com.talrabex.biz.search.result.all.header

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.common.ui.e2v.diff.DiffItem

class ViewAllItem(val title: String, val type: SearchType): ResultItemData(ResultItemType.VIEW_ALL) {
    override fun isSameItem(oldData: DiffItem): Boolean {
        return oldData is ViewAllItem
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        if (oldData is ViewAllItem) {
            // Content matches only when both the text and the SearchType agree, so a change in
            // either rebinds the row.
            return title == oldData.title && type == oldData.type
        }
        return false
    }
}
