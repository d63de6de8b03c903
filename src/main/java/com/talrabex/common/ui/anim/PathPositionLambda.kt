/*
 * Moves a view so its x and y match the point at the given distance along the measured path.
 */
package com.talrabex.common.ui.anim

import android.graphics.PathMeasure
import android.view.View

class PathPositionLambda(private val pathMeasure: PathMeasure) :
  Function2<View?, Float, Unit> {
  override fun invoke(p1: View?, p2: Float) {
    val pos = FloatArray(2)
    pathMeasure.getPosTan(p2, pos, null)
    val xPos = pos[0]
    val yPos = pos[1]
    p1?.x = xPos
    p1?.y = yPos
  }
}
