/*
 * Builds a vertical list of menu rows inside an ActionSheetDialog and shows it. Each buildAndShow
 * call makes a new container and dialog, and stores the dialog so rows can reach it through
 * getDialog. The subclass supplies one view per item, added in list order.
 */
package com.talrabex.common.ui.actionsheet.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talrabex.common.ui.actionsheet.ActionSheetDialog

/**
 * 构建一个菜单列表弹窗的可用基类
 *
 * @param mContext 使用的context
 * @param mMenuItems 列表弹窗的菜单项
 */
abstract class BaseMenuSheet<T : MenuItem>(
        val mContext: Context,
        val mMenuItems: List<T>,
        val mOnMenuSelectedListener: (T) -> Unit
) {

    /**
     * Passed to the dialog when it is built; subclasses can override it to change the style.
     */
    open val option: ActionSheetDialog.Options = ActionSheetDialog.Options()

    /**
     * Null until buildAndShow; each call replaces it with the new dialog.
     */
    private var actionSheet: ActionSheetDialog? = null

    fun getDialog(): ActionSheetDialog? {
        return actionSheet
    }

    open fun buildAndShow() {
        val contentView = LinearLayout(mContext)
        contentView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentView.orientation = LinearLayout.VERTICAL
        val dialog = ActionSheetDialog(mContext, contentView, option)
        actionSheet = dialog
        // Rows are added after the dialog is created but before show(); an empty list shows an
        // empty sheet.
        mMenuItems.forEachIndexed { index, item ->
            val itemView = createItemView(index, item)
            contentView.addView(itemView)
        }
        dialog.show()
    }

    abstract fun createItemView(index: Int, menu: T): View
}
