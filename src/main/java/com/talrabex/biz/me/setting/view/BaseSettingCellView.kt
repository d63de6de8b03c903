/*
 * A base class for setting rows. bind stores the item, then calls the overridable hooks for
 * padding and background in that order. The background is picked from the item's isTop and
 * isBottom flags.
 */
package com.talrabex.biz.me.setting.view

import android.content.Context
import android.util.AttributeSet
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.item.SettingItem
import com.talrabex.common.ui.layout.BaseFrameLayout
import com.talrabex.common.util.ext.dip2px

abstract class BaseSettingCellView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : BaseFrameLayout(context, attrs, defStyle) {

    var mData: SettingItem? = null

    open fun bind(data: SettingItem) {
        mData = data
        setViewPadding(data)
        bindBackground(data)
    }

    open fun bindBackground(data: SettingItem) {
        setBackgroundResource(backgroundFor(data.isTop, data.isBottom))
    }

    open fun setViewPadding(data: SettingItem) {
        setPadding(sidePadding, topPadding, sidePadding, bottomPadding)
    }

    /**
     * For example, the only row of a group (top and bottom) gets the single background, and a
     * middle row gets the normal one.
     */
    private fun backgroundFor(isTop: Boolean, isBottom: Boolean): Int {
        return when {
            isTop && isBottom -> R.drawable.me_setting_single_item_bg
            isTop -> R.drawable.me_setting_top_item_bg
            isBottom -> R.drawable.me_setting_bottom_item_bg
            else -> R.drawable.me_setting_normal_bg
        }
    }

    companion object {
        /**
         * Computed once and shared by all cells; the side and bottom values are public so that
         * subclasses can reuse them.
         */
        private val topPadding = dip2px(16)
        val sidePadding = dip2px(16)
        val bottomPadding = dip2px(15)
    }
}
