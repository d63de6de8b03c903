/*
 * Builds Fresco placeholders from a font glyph. A plain color is wrapped as a ColorDrawable, so
 * both setters end in one drawable that paints its background across its bounds and the text on
 * top.
 */
package com.talrabex.common.image

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

/**
 * Placeholders made of an icon-font glyph drawn in the middle of a background.
 */
object IconFontImage {

    fun setIconFontWithBgColor(view: AsyncImageView, text: String, iconSize: Float, iconColor: Int, bgColor: Int, typeface: Typeface?) {
        setIconFontWithBgDrawable(view, text, iconSize, iconColor, ColorDrawable(bgColor), typeface)
    }

    fun setIconFontWithBgDrawable(view: AsyncImageView, text: String, iconSize: Float, iconColor: Int, background: Drawable, typeface: Typeface?) {
        view.hierarchy.setPlaceholderImage(IconFontDrawable(text, iconSize, iconColor, background, typeface))
    }

    private class IconFontDrawable(
        private val text: String,
        iconSize: Float,
        iconColor: Int,
        private val background: Drawable,
        typeface: Typeface?
    ) : Drawable() {
        /**
         * One paint carries size, color, horizontal centering and typeface; a null typeface leaves
         * the default font.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = iconSize
            color = iconColor
            textAlign = Paint.Align.CENTER
            this.typeface = typeface
        }

        override fun draw(canvas: Canvas) {
            // The background is resized on every draw, so it follows bounds changes without
            // overriding onBoundsChange.
            background.bounds = bounds
            background.draw(canvas)
            // Ascent is negative and descent positive, so their half-sum is the offset from the
            // baseline to the glyph's middle. With ascent -40 and descent 10, the baseline is
            // centerY + 15.
            val baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, bounds.exactCenterX(), baseline, paint)
        }

        /**
         * Fades the glyph and the background together.
         */
        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            background.alpha = alpha
        }

        /**
         * The filter reaches only the glyph; the background keeps its colors.
         */
        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        /**
         * Reported as translucent whatever the background is.
         */
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
