/*
 * Create-playlist entry of view type 1 that carries whether the create controls are shown.
 */
package com.talrabex.biz.me.tab.library.item

import com.talrabex.biz.me.tab.library.LibraryItemBase
import com.talrabex.common.ui.e2v.diff.DiffItem

// 1 is the create-playlist view type
class CreatePlaylistItem(val showCreate: Boolean) : LibraryItemBase(1) {
    /**
     * Any two CreatePlaylistItems count as the same item, whatever their showCreate values.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return oldData is CreatePlaylistItem
    }
}
