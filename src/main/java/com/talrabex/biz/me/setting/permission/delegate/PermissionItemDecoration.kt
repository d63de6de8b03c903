/*
 * Adds spacing around setting list rows: every row gets the same left and right inset, and only
 * rows whose view type equals the BlockTitle ordinal get extra top and bottom space.
 */
package com.talrabex.biz.me.setting.permission.delegate

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.me.setting.item.SettingItemUIType
import com.talrabex.common.util.ext.dip2px

class PermissionItemDecoration : RecyclerView.ItemDecoration() {
    private val horizontalSpacing = dip2px(16)
    private val topSpacing = dip2px(8)
    private val bottomSpacing = dip2px(24)

    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing

        // With no adapter attached the type falls back to -1, which matches no enum ordinal, so
        // the row keeps only its side insets.
        val itemType = parent.adapter?.getItemViewType(itemPosition) ?: -1
        outRect.top = if (itemType == SettingItemUIType.BlockTitle.ordinal) {
            topSpacing
        } else {
            0
        }
        outRect.bottom = if (itemType == SettingItemUIType.BlockTitle.ordinal) {
            bottomSpacing
        } else {
            0
        }
    }
}
