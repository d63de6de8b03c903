/*
 * Draws an endlessly spinning arc as a loading indicator. A linear ValueAnimator repeats 0 to 1
 * each second; every onDraw reads its value, derives the arc's start and length, draws it and
 * calls invalidate to request the next frame. The animator runs while the view is attached and
 * visible; stroke width, color and cap come from XML attributes or the setters.
 */
package com.talrabex.common.ui.refresh.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.ui.ResourceIds

class LoadingView : View {

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(attrs)
    }

    /**
     * Set true only at the end of initialize, so visibility changes arriving before setup leave
     * the animator alone.
     */
    private var initialized = false
    private val strokePaint = Paint()
    private var bounds =
        RectF(
            0f,
            0f,
            0f,
            0f
        )

    /**
     * Without attributes the stroke stays 20px and red; with attributes the defaults become 10 and
     * white.
     */
    private var strokeWidth = 20.0f

    private val animator = ValueAnimator.ofFloat(0f, 1f)

    private fun initialize(set: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(set), this, changeQuickRedirect, false, 20162).isSupported) return
        //画笔
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = Color.parseColor("#FF0000")
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.strokeCap = Paint.Cap.ROUND
        //初始化动画
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 1000L
        //动画个性化配置
        set?.run {
            val ta = context.obtainStyledAttributes(set, ResourceIds.Styleable.LoadingView)
            val strokeWidth = ta.getDimension(ResourceIds.Styleable.LoadingView_strokeWidth, 10f)
            val strokeColor =
                ta.getColor(ResourceIds.Styleable.LoadingView_strokeColor, Color.parseColor("#FFFFFF"))

            val cap = ta.getInt(ResourceIds.Styleable.LoadingView_cap, 1)

            setStrokeWidth(strokeWidth)
            setStrokeColor(strokeColor)
            setCap(if (cap == 1) {
                Cap.ROUND
            } else {
                Cap.SQUARE
            })
            ta.recycle()
        }
        initialized = true
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20156).isSupported) return
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20166).isSupported) return
        // Cancelling only stops the value advancing; redraws come from invalidate in onDraw.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 20164).isSupported) return
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds()
    }

    private fun updateBounds() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20160).isSupported) return
        // Half the stroke is inset on each side so it stays inside the view; 100x100 with stroke
        // 20 gives RectF(10, 10, 90, 90). During initialize the size is still 0, and onSizeChanged
        // recomputes.
        val padding = strokeWidth / 2
        val left = 0f + padding
        val top = 0f + padding
        val right = width - padding
        val bottom = height - padding
        bounds = RectF(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 20165).isSupported) return
        super.onDraw(canvas)

        (animator.animatedValue as? Float)?.run {
            val progress = this
            val start: Float
            val sweep: Float
            //progress的范围是[0, 1]，以0.5为界分两段均匀变换
            if (progress < 0.5f) {
                start = -0.05f + progress
                sweep = 0.6f - (0.6f - 0.2f) * (progress) / 0.5f
            } else {
                //后半段整体旋转一周
                rotation = 360 * ((progress - 0.5f) / 0.5f)
                start = -0.05f + progress
                sweep = 0.2f + (0.6f - 0.2f) * (progress - 0.5f) / 0.5f
            }

            // The negated sweep draws the arc counter-clockwise from the start angle.
            canvas?.drawArc(
                bounds, /*arc所在的矩形轮廓*/
                360 * start, /*起始的弧度*/
                -360 * sweep, /*绘制的弧度*/
                false, /*是否包含圆心*/
                strokePaint
            )
            //强制绘制
            invalidate()
        }
    }

    fun setStrokeWidth(pixelSize: Float) {
        if (PatchProxy.proxy(arrayOf(pixelSize), this, changeQuickRedirect, false, 20158).isSupported) return
        strokeWidth = pixelSize
        strokePaint.strokeWidth = strokeWidth
        // Bounds depend on stroke width, so they are recalculated here as well as on resize.
        updateBounds()
    }

    fun setStrokeColor(color: Int) {
        if (PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 20167).isSupported) return
        strokePaint.color = color
    }

    fun setCap(cap: Cap) {
        if (PatchProxy.proxy(arrayOf(cap), this, changeQuickRedirect, false, 20163).isSupported) return
        strokePaint.strokeCap = when (cap) {
            Cap.SQUARE -> Paint.Cap.SQUARE
            Cap.ROUND -> Paint.Cap.ROUND
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (PatchProxy.proxy(arrayOf(changedView, visibility), this, changeQuickRedirect, false, 20161).isSupported) return
        super.onVisibilityChanged(changedView, visibility)
        if (!initialized) return

        // Any visibility other than VISIBLE cancels the animator; becoming visible restarts it
        // from 0.
        if (visibility == View.VISIBLE) {
            animator.start()
        } else {
            animator.cancel()
        }
    }

    enum class Cap {
        SQUARE, ROUND;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
