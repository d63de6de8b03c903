package com.talrabex.common.util

import android.view.View

/**
 * The size a view asks for when nothing limits it.
 */
object ViewSizeUtil {
    private fun measure(view: View) {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
    }

    fun measureWidth(view: View): Int {
        measure(view)
        return view.measuredWidth
    }

    fun measureHeight(view: View): Int {
        measure(view)
        return view.measuredHeight
    }
}
