/*
 * Sets a view's layout width to the value truncated to whole pixels, requests layout, then reports
 * that integer.
 */
package com.talrabex.common.ui.anim

import android.view.View

class WidthUpdateLambda(private val onUpdate: ((value: Any?) -> Unit)?) :
  Function2<View?, Float, Unit> {
  override fun invoke(p1: View?, p2: Float) {
    p1?.layoutParams?.width = p2.toInt()
    p1?.requestLayout()
    onUpdate?.invoke(p2.toInt())
  }
}
