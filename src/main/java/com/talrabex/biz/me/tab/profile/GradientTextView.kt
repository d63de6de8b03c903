/*
 * Draws its text itself on one line, centred, with a horizontal gradient between two fixed colours
 * across the measured width. TextView's own drawing is replaced, because onDraw never calls super.
 */
package com.talrabex.biz.me.tab.profile

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet

class GradientTextView : androidx.appcompat.widget.AppCompatTextView {
    private var startColor: Int = Color.BLACK
    private var endColor = Color.BLACK
    private val textBounds = Rect()
    private var gradient: LinearGradient? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initColors(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initColors(context, attrs, defStyle)
    }

    private fun initColors(context: Context, attrs: AttributeSet, defStyle: Int) {
        startColor = Color.parseColor("#F2BE8A")
        endColor = Color.parseColor("#F2CEAA")
    }

    override fun onDraw(canvas: Canvas) {
        val paint: TextPaint = this.paint
        val txt = text.toString()
        paint.getTextBounds(txt, 0, txt.length, textBounds)
        // The gradient is built and set on the paint only on the first draw, so it keeps the width
        // measured at that time.
        if (gradient == null) {
            gradient = LinearGradient(0f, 0f,
                (1 * measuredWidth).toFloat(), 0f,
                intArrayOf(startColor, endColor),
                null,
                Shader.TileMode.REPEAT)
            paint.setShader(gradient)
        }
        // textBounds.width() / 2 is integer division: a width of 200 and a text width of 81 give x
        // = 100 - 40 = 60. For y, half the text height is added to the vertical centre to form the
        // baseline.
        canvas.drawText(txt,
            measuredWidth / 2f - textBounds.width() / 2,
            measuredHeight / 2f + textBounds.height() / 2,
            paint)
    }
}
