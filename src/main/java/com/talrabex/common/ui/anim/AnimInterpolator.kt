package com.talrabex.common.ui.anim

import android.view.animation.PathInterpolator

/**
 * A cubic Bézier timing curve through (0, 0), the control points (x1, y1) and (x2, y2), and
 * (1, 1). A preset number picks a stock curve: 0 is linear, any other the standard ease
 * (0.25, 0.1, 0.25, 1).
 */
open class AnimInterpolator(x1: Float, y1: Float, x2: Float, y2: Float) : PathInterpolator(x1, y1, x2, y2) {

    constructor(x1: Double, y1: Double, x2: Double, y2: Double) : this(x1.toFloat(), y1.toFloat(), x2.toFloat(), y2.toFloat())

    constructor(preset: Int) : this(preset(preset))

    private constructor(points: FloatArray) : this(points[0], points[1], points[2], points[3])

    private companion object {
        fun preset(preset: Int): FloatArray =
            if (preset == 0) floatArrayOf(0f, 0f, 1f, 1f) else floatArrayOf(0.25f, 0.1f, 0.25f, 1f)
    }
}

typealias PresetInterpolator = AnimInterpolator
