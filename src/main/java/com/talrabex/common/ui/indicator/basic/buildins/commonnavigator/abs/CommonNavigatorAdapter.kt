package com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs

import android.content.Context

/** Makes a navigator's titles and indicator. */
abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int

    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView

    abstract fun getIndicator(context: Context): IPagerIndicator?

    /** Space before the title at [position]. */
    open fun getLeftPadding(view: IPagerTitleView, position: Int): Int = 0

    /** Space after the title at [position]. */
    open fun getRightPadding(view: IPagerTitleView?, position: Int): Int = 0
}
