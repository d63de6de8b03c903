package com.talrabex.common.ui.gradient

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.talrabex.common.util.ext.getColor2
import kotlin.math.cos
import kotlin.math.sin

/**
 * A backdrop that fades from its colour at the top to transparent at the bottom, along a line
 * tilted by angle degrees from the vertical.
 */
class GradientBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.BLACK
    private var angle = 0f

    fun setAngle(degrees: Float) {
        angle = degrees
        invalidate()
    }

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    /**
     * Sets the colour: a colour resource of the app (package byte 0x7f, as the me tab's start
     * colour) is looked up, any other value (the palette's colour) is the colour itself.
     */
    fun updateColor(color: Int) = setColor(if (color ushr 24 == 0x7f) color.getColor2() else color)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radians = Math.toRadians(angle.toDouble())
        val dx = (sin(radians) * height / 2).toFloat()
        val dy = (cos(radians) * height / 2).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        paint.shader = LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, color, color and 0x00FFFFFF, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
