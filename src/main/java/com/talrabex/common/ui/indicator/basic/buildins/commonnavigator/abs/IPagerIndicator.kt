package com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs

import android.graphics.Rect

/** The mark under the selected title; it follows the pager between titles. */
interface IPagerIndicator {
    /** The titles' bounds in the navigator, in order. */
    fun onPositionDataProvide(titleBounds: List<Rect>)

    fun onPageScrolled(position: Int, positionOffset: Float)
}
