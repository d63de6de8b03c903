package com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs

/** A tab title; the navigator tells it when it is selected. */
interface IPagerTitleView {
    fun onSelected(index: Int, totalCount: Int)

    fun onDeselected(index: Int, totalCount: Int)
}
