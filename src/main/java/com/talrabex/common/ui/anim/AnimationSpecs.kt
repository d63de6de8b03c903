/*
 * Shares one interpolator instance, which every WindowAnimator assigns in its constructor.
 */
package com.talrabex.common.ui.anim

object AnimationSpecs {
  val spec = PresetInterpolator(19)
}
