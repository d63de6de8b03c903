/*
 * Shows each SimpleMenuItem as a full-width row of centered text. The text color comes from the
 * options passed to the constructor, the size and height come from dimension resources, and a
 * click reports the item and then closes the dialog.
 */
package com.talrabex.common.ui.actionsheet.menu

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.common.ui.R
import com.talrabex.common.ui.actionsheet.ActionSheetDialog

/**
 * 展示字符串类型菜单的列表
 */
class TextMenuSheet(
        mContext: Context,
        mMenuItems: List<SimpleMenuItem>,
        override val option: ActionSheetDialog.Options,
        mOnMenuSelectedListener: (SimpleMenuItem) -> Unit
) : BaseMenuSheet<SimpleMenuItem>(mContext, mMenuItems, mOnMenuSelectedListener) {
    override fun createItemView(index: Int, menu: SimpleMenuItem): View {
        val itemView = TextView(mContext)
        //文案
        itemView.text = menu.title
        // Uses the constructor's option, which replaces the base class's default.
        itemView.setTextColor(option.theme.textColor)
        //字体大小
        itemView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(R.dimen.text_size_16)
        )
        itemView.gravity = Gravity.CENTER
        // Fixed row height taken from a dimension resource, so every row is the same height.
        itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                itemView.context.resources.getDimensionPixelOffset(
                        R.dimen.ui_action_sheet_vertical_selection_item_height
                )
        )
        itemView.setOnClickListener {
            // The listener runs before dismiss, while the sheet is still showing; getDialog() is
            // null only if buildAndShow has not run yet.
            mOnMenuSelectedListener(menu)
            getDialog()?.dismiss()
        }
        return itemView
    }
}
