package com.talrabex.common.ui.iconfont

import android.content.Context
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws its text (an icon's code point) in the app's icon font, the typeface IconFontView uses.
 */
class IconFontSpan(context: Context, density: Float) : MetricAffectingSpan() {
    private val typeface = IconFontView.IconFontType.BASE.getTypeface(context)

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
