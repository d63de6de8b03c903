/*
 * Header entry of view type 5 that carries no data.
 */
package com.talrabex.biz.me.tab.library.item

import com.talrabex.biz.me.tab.library.LibraryItemBase
import com.talrabex.common.ui.e2v.diff.DiffItem

// 5 is the header view type
class HeaderItem : LibraryItemBase(5) {
    /**
     * Every HeaderItem counts as the same item as any other HeaderItem.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return oldData is HeaderItem
    }
}
