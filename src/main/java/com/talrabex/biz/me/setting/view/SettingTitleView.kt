/*
 * A section heading row that shows a block title. It replaces the base padding with side padding
 * only and sets no background.
 */
package com.talrabex.biz.me.setting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.talrabex.biz.me.R
import com.talrabex.biz.me.setting.item.BlockTitleItem
import com.talrabex.biz.me.setting.item.SettingItem

internal class SettingTitleView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSettingCellView(context, attrs, defStyle) {

    private var titleView: TextView? = null

    override val layoutResId get() = R.layout.me_setting_item_title

    override fun onLayoutInflated() {
        titleView = findViewById(R.id.me_tv_setting_title)
    }

    override fun bind(data: SettingItem) {
        super.bind(data)
        // For any other item type, the title text from the previous bind stays in place.
        if (data !is BlockTitleItem) return
        titleView?.text = data.title
    }

    override fun setViewPadding(data: SettingItem) {
        // The row gets horizontal padding only, with zero top and bottom padding.
        setPadding(BaseSettingCellView.sidePadding, 0, BaseSettingCellView.sidePadding, 0)
    }

    override fun bindBackground(data: SettingItem) {
        // Title cells keep no background.
    }
}
