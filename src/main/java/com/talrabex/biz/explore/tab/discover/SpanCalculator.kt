package com.talrabex.biz.explore.tab.discover

import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.px2dip
import kotlin.math.min

object SpanCalculator {

    /**
     * Scales a value designed for a 375dp wide screen to the current screen width,
     * rounds it up to a multiple of 4 and caps it at [max] when given.
     */
    fun calculateSpan(itemCount: Int, max: Int?): Int {
        // For example, itemCount 10 on a 375dp screen gives 10 + 0.5, truncated to 10, and (10 +
        // 3) shr 2 shl 2 gives 12.
        var count = (((itemCount * px2dip(ScreenUtil.getScreenWidth()).toDouble() / 375) + 0.5f).toInt() + 3) shr 2 shl 2
        if (max != null) {
            // max only lowers the result. A max that is not a multiple of 4 is returned as is.
            count = min(max, count)
        }
        return count
    }

    /**
     * A cover size in dp that grows with the screen width (375dp gives min), kept within min..max.
     */
    object CoverSizeHelper {
        fun calculate(min: Int, max: Int): Int =
            (min * px2dip(ScreenUtil.getScreenWidth()).toDouble() / 375).toInt().coerceIn(min, max)
    }
}
