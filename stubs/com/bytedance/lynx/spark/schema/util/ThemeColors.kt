// Stand-in for the Spark schema's screen and theme helpers (the Spark container SDK, not served):
// screen size and density from the app's display metrics, theme colors from SchemaConsts.
package com.bytedance.lynx.spark.schema.util

import com.bytedance.lynx.hybrid.init.HybridEnv
import com.bytedance.lynx.spark.schema.consts.SchemaConsts

object ThemeColors {
    private val metrics get() = HybridEnv.context.resources.displayMetrics

    @JvmStatic fun screenWidth(): Int = metrics.widthPixels

    @JvmStatic fun screenHeight(): Int = metrics.heightPixels

    @JvmStatic fun toPx(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic fun getTextColor(): Int = SchemaConsts.Colors.DefaultColors.getTextColor()

    @JvmStatic fun getBackgroundColor(): Int = SchemaConsts.Colors.DefaultColors.getBackgroundColor()
}
