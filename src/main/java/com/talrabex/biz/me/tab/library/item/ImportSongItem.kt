/*
 * A library row of view type 4 that carries no data, so any two instances count as the same diff
 * item.
 */
package com.talrabex.biz.me.tab.library.item

import com.talrabex.biz.me.tab.library.LibraryItemBase
import com.talrabex.common.ui.e2v.diff.DiffItem

// 4 is the import-song view type
class ImportSongItem : LibraryItemBase(4) {
    override fun isSameItem(oldData: DiffItem): Boolean = oldData is ImportSongItem
}
