package com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.titles

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A text title in its normal or selected colour. With [whetherClearCompoundDrawables], the badge
 * beside it goes once it is selected, and the badge padding keeps the text where it was.
 */
class NavTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    var normalColor = 0
    var selectedColor = 0
    var whetherClearCompoundDrawables = false
    private var badgePadding: IntArray? = null

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    fun setBadgePadding(left: Int, top: Int, right: Int, bottom: Int) {
        badgePadding = intArrayOf(left, top, right, bottom)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        if (whetherClearCompoundDrawables) {
            setCompoundDrawables(null, null, null, null)
            badgePadding?.let { setPadding(it[0], it[1], it[2], it[3]) }
            whetherClearCompoundDrawables = false
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
    }
}
