/*
 * Finds the point at the given distance along the measured path and hands the view and its
 * coordinates to the callback rather than moving the view.
 */
package com.talrabex.common.ui.anim

import android.graphics.PathMeasure
import android.view.View

class PathUpdateLambda(
  private val pathMeasure: PathMeasure,
  val onUpdate: (View?, xPos: Float, yPos: Float) -> Unit
) :
  Function2<View?, Float, Unit> {
  override fun invoke(p1: View?, p2: Float) {
    val pos = FloatArray(2)
    pathMeasure.getPosTan(p2, pos, null)
    val xPos = pos[0]
    val yPos = pos[1]
    onUpdate.invoke(p1, xPos, yPos)
  }
}
