package com.talrabex.common.ui.indicator.basic.buildins

import android.content.Context

object IndicatorUtils {
    /** The indicator line's distance from the bottom: [dp] in pixels of this context. */
    @JvmStatic
    fun calcYOffset(context: Context, dp: Double): Int =
        (dp * context.resources.displayMetrics.density + 0.5).toInt()
}
