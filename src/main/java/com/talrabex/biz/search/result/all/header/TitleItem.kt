/*
 * Title row of the results list: for diffing, any two titles count as the same item, and their
 * content matches only when the text is equal.
 */
package com.talrabex.biz.search.result.all.header

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.composite.data.ResultItemType
import com.talrabex.common.ui.e2v.diff.DiffItem

class TitleItem(val title: String) : ResultItemData(ResultItemType.TITLE) {
    override fun isSameItem(oldData: DiffItem): Boolean {
        return oldData is TitleItem
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        return oldData is TitleItem && title == oldData.title
    }
}
