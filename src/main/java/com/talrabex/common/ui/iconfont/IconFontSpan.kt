/*
 * Sets the icon font's typeface on the paint both when text is measured and when it is drawn, so a
 * run of glyphs is laid out at the width it is drawn with.
 */
package com.talrabex.common.ui.iconfont

import android.content.Context
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws its text in the icon font, as IconFontView does.
 */
class IconFontSpan(private val context: Context, density: Float) : MetricAffectingSpan() {
    /**
     * Measuring with the same typeface as updateDrawState keeps line breaks and span widths in
     * step with what is painted.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.typeface = IconFontView.IconFontType.BASE.getTypeface(context)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.typeface = IconFontView.IconFontType.BASE.getTypeface(context)
    }
}
