package com.bytedance.lynx.spark.schema.util

import androidx.core.content.ContextCompat
import com.bytedance.lynx.hybrid.init.HybridEnv

object ColorUtils {
    // Turns an RGBA hex color into the #AARRGGBB form Color.parseColor reads; six-digit colors only get a '#'.
    fun normalizeColor(rgbaColor: String) = when {
        // The last two digits move to the front: "#FF000080" becomes "#80FF0000".
        rgbaColor.length == 8 || rgbaColor.length == 9 -> {
            val noHashRgbaColor = if (rgbaColor.startsWith("#")) {
                rgbaColor.drop(1)
            } else {
                rgbaColor
            }
            "#" + noHashRgbaColor.takeLast(2) + noHashRgbaColor.dropLast(2)
        }
        rgbaColor.length == 6 -> {
            "#$rgbaColor"
        }
        else -> rgbaColor
    }

    @JvmStatic
    fun getContextColor(resid: Int) = ContextCompat.getColor(HybridEnv.context, resid)
}
