/*
 * Sets a view's layout height to the value truncated to whole pixels, requests layout, then
 * reports that integer.
 */
package com.talrabex.common.ui.anim

import android.view.View

class HeightUpdateLambda(private val onUpdate: ((value: Any?) -> Unit)?) :
  Function2<View?, Float, Unit> {
  override fun invoke(p1: View?, p2: Float) {
    p1?.layoutParams?.height = p2.toInt()
    p1?.requestLayout()
    onUpdate?.invoke(p2.toInt())
  }

}
