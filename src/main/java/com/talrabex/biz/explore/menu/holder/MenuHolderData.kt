/*
 * Describes one menu row as a diffable adapter item: title and icon resource ids, their color
 * resource ids, an optional styled title, and the MenuItem a tap triggers.
 */
package com.talrabex.biz.explore.menu.holder

import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.e2v.diff.DiffItem

/**
 * 如果想优化title,icon的设置，这两个字段就不要在此设置了
 */
data class MenuHolderData(
    val titleResId: Int,//标题
    val iconResId: Int,//icon
    val spannableTitle: CharSequence?,
    val action: MenuItem,
    val titleColorId: Int, //标题颜色
    val iconColorId: Int//icon颜色
) : AdapterItem(0) {

    /**
     * Identity is full data-class equality, so a change in any field, colors or action included,
     * makes the differ treat the row as a different item.
     */
    override fun isSameItem(oldData: DiffItem): Boolean {
        return this == oldData
    }

    /**
     * Only icon and title ids are compared here; colors and spannableTitle are not.
     */
    override fun hasSameContent(oldData: DiffItem): Boolean {
        return oldData is MenuHolderData && oldData.iconResId == this.iconResId && oldData.titleResId == titleResId
    }
}
