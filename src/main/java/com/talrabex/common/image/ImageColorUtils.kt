/*
 * Darkens a palette's dominant color by setting its HSV value to 0.5 while keeping hue and
 * saturation; a null palette returns the default color unchanged.
 */
package com.talrabex.common.image

import android.graphics.Color
import androidx.palette.graphics.Palette

object ImageColorUtils {

    @JvmStatic
    fun darkenColor(palette: Palette?, defaultColor: Int): Int {
        return if (palette != null) {
            val color: Int = palette.getDominantColor(defaultColor)
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // HSVToColor with no alpha argument returns an opaque color, so any alpha in the
            // dominant color is dropped.
            hsv[2] = 0.5f
            Color.HSVToColor(hsv)
        } else {
            defaultColor
        }
    }
}
