/*
 * Draws a ring with a gradient progress arc over it, sized to the view's smaller side and anchored
 * at its top-left corner. Colors, stroke widths and the starting angle are read once from XML
 * attributes; each onDraw builds fresh Paints and turns process, a percentage, into the arc's
 * sweep.
 */
package com.talrabex.common.ui.refresh.loading

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.ui.ResourceIds

class RoundProcessView : View {
    /**
     * Percent from 0 to 100; the arc spans 360 * process / 100 degrees, so 25 gives 90°.
     */
    var process: Int = 0
        private set
    private var animatorListener: Animator.AnimatorListener? = null
    var totalDuration: Long = 5000
        private set
    private var roundColor = Color.RED
    private var roundStrokeWidth = 1f
    private var progressStartColor = Color.GREEN
    private var progressEndColor = Color.GREEN
    private var progressStrokeWidth = 1f

    /**
     * Degrees clockwise from the 3 o'clock direction; the default -90 starts the arc at the top.
     */
    private var startAngle = -90f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs)
    }

    private fun readAttributes(set: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(set), this, changeQuickRedirect, false, 20174).isSupported) return
        // With null attributes every field keeps its declared default.
        set?.let {
            val ta = context.obtainStyledAttributes(set, ResourceIds.Styleable.RoundProcessView)
            roundColor = ta.getColor(ResourceIds.Styleable.RoundProcessView_roundColor, Color.RED)
            roundStrokeWidth = ta.getDimension(ResourceIds.Styleable.RoundProcessView_roundStrokeWidth, 1f)
            progressStartColor = ta.getColor(ResourceIds.Styleable.RoundProcessView_progressStartColor, Color.GREEN)
            progressEndColor = ta.getColor(ResourceIds.Styleable.RoundProcessView_progressEndColor, Color.GREEN)
            progressStrokeWidth = ta.getDimension(ResourceIds.Styleable.RoundProcessView_progressStrokeWidth, 1f)

            startAngle = ta.getFloat(ResourceIds.Styleable.RoundProcessView_srp_startAngle, -90f)
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 20177).isSupported) return
        super.onDraw(canvas)
        val roundPaint = Paint()
        roundPaint.color = roundColor
        roundPaint.isAntiAlias = true
        roundPaint.strokeWidth = roundStrokeWidth
        roundPaint.style = Paint.Style.STROKE
        // Only the smaller side is used so the ring fits; a 200x120 view gives side 120, centred
        // at (60, 60).
        val width = Math.min(width, height).toFloat()

        // Half the ring stroke is taken off so the ring stays inside the square; side 120 and
        // stroke 4 give radius 58.
        val roundRadius = width / 2 - roundStrokeWidth / 2
        canvas?.drawCircle(width / 2, width / 2, roundRadius, roundPaint)

        //画圆弧
        val oPaint = Paint()
        oPaint.isAntiAlias = true
        oPaint.strokeWidth = progressStrokeWidth
        oPaint.style = Paint.Style.STROKE

        // The gradient is centred on the ring and drawn in the rotated canvas, so its colors run
        // around from the arc's start angle.
        val proGradient =
            SweepGradient(width / 2, width / 2, intArrayOf(progressStartColor, progressEndColor), null)
        oPaint.shader = proGradient

        val left = width / 2 - roundRadius
        val right = width / 2 + roundRadius
        val oRect = RectF(left, left, right, right)
        // Rotating lets the arc start at 0; save and restore keep the rotation out of later
        // drawing.
        canvas?.save()
        canvas?.rotate(startAngle, width / 2, width / 2)

        //计算圆弧的绘制角度
        val sweepAngle = 360 * process / 100F
        canvas?.drawArc(oRect, 0f, sweepAngle, false, oPaint)
        canvas?.restore()
    }

    fun setAnimatorListener(listener: Animator.AnimatorListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 20175).isSupported) return
        this.animatorListener = listener
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
