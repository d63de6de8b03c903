/*
 * Replacement span that paints a rounded, tinted rectangle behind a text range and draws the text
 * centred inside it. getSize reserves the measured text width plus margin on each side, and draw
 * fills that same width, so the two must change together.
 */
package com.talrabex.common.arch.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Draws the text centred on a rounded background.
 */
class RoundBackgroundSpan(private val textColor: Int?, private val bgColor: Int, private val bgAlpha: Float,
                          private val margin: Int, private val radius: Int, private val height: Float?) : ReplacementSpan() {
    companion object{
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect ?= null
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(paint, text, start, end, fm), this, changeQuickRedirect, false, 16332)
        if (result.isSupported) {
            return result.result as Int
        }

        return paint.measureText(text, start, end).toInt() + (margin * 2)
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas, text, start, end, x, top, y, bottom, paint), this, changeQuickRedirect, false, 16331).isSupported) {
            return
        }

        // The copy is taken before paint is recoloured below, so the text keeps the incoming
        // colour unless textColor overrides it.
        val textPaint = TextPaint(paint)

        var textWidth = paint.measureText(text, start, end).toInt()

        // With no height the rectangle spans the full line. Otherwise it is centred on the line
        // midpoint: for example, top 0, bottom 40 and height 20 give a rectangle from 10 to 30.
        val rectF = when (height) {
            null -> RectF(x, top.toFloat(), (x + textWidth + margin * 2), bottom.toFloat())
            else -> {
                val halfHeight = height / 2
                val centerY = (top + bottom) / 2f
                RectF(x, centerY - halfHeight, (x + textWidth + margin * 2), centerY + halfHeight)
            }
        }

        paint.color = bgColor
        paint.isAntiAlias = true
        // bgAlpha is scaled from 0..1 to 0..255, so 0.5 gives 127.
        paint.alpha = (bgAlpha * 255).toInt()
        canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), paint)

        if (textColor != null) {
            textPaint.color = textColor
        }

        val fontMetricsInt: Paint.FontMetricsInt = textPaint.fontMetricsInt
        val offsetX = (rectF.right - rectF.left - textWidth) / 2f

        // Shifts the baseline so the glyph centre lands on the line centre. With y 30, ascent -20,
        // descent 6, top 0 and bottom 40, offsetY is 3 and the baseline is 27.
        var offsetY = (y + y + fontMetricsInt.ascent + fontMetricsInt.descent) / 2f - (top + bottom) / 2f
        val baseline = y - offsetY
        canvas.drawText(text, start, end, x + offsetX, baseline, textPaint)
    }

}
