/*
 * Converts dp to pixels through the dip2px extension and reads density and screen width from the
 * app-wide context. The three conversion methods behave the same, and ScreenUtils is another name
 * for this object.
 */
package com.talrabex.common.ui.util

import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dip2px

/**
 * Sizes in dp turned into pixels of the app's display.
 */
object DensityUtils {
    fun getDensity(): Float = AppContext.application.resources.displayMetrics.density

    fun dpToPx(dp: Float): Int = dp.dip2px()

    fun dp2px(dp: Float): Int = dp.dip2px()

    fun dip2px(dp: Float): Int = dp.dip2px()

    fun screenWidth(): Int = ScreenUtil.getScreenWidth()
}

typealias ScreenUtils = DensityUtils
