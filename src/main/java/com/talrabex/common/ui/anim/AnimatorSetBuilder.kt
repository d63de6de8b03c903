/*
 * Collects one ObjectAnimator per target view for each property call, then combines them into a
 * single AnimatorSet that plays them all at once. The animate calls read views and repeatCount
 * when they run, so views must be assigned before them; views added later get no animators for
 * earlier calls. build configures and returns the same AnimatorSet each time, so a second call
 * adds another listener and plays the list again.
 */
package com.talrabex.common.ui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.util.Property
import android.view.View

class AnimatorSetBuilder {
  private val animatorSet = AnimatorSet()
  private val animators = arrayListOf<Animator>()

  var duration: Long = 300L
  private var interpolator: TimeInterpolator? = null
  private var repeatCount: Int = 0
  var views: List<View> = mutableListOf<View>()
    set(value) {
      field = value
    }

  var onStart: (() -> Unit)? = null
    private set
  var onEnd: (() -> Unit)? = null
    private set

  /**
   * The listener is attached only if a callback is set at build time, but each callback is looked
   * up when its event fires.
   */
  fun build(): Animator {
    return animatorSet.apply {
      if (onStart != null || onEnd != null) {
        addListener(object : AnimatorListenerAdapter() {
          override fun onAnimationStart(animation: Animator?) {
            onStart?.invoke()
          }

          override fun onAnimationEnd(animation: Animator?) {
            onEnd?.invoke()
          }
        })
      }
      // AnimatorSet pushes this duration onto every child, replacing their own.
      duration = this@AnimatorSetBuilder.duration
      interpolator = this@AnimatorSetBuilder.interpolator
      playTogether(animators)
    }
  }

  fun animateAlpha(
    vararg values: Float,
    onUpdate: ((value: Any) -> Unit)? = null
  ) = animateProperty(View.ALPHA, *values, onUpdate = onUpdate)

  fun animateScaleX(
    vararg values: Float
    , onUpdate: ((value: Any) -> Unit)? = null
  ) = animateProperty(View.SCALE_X, *values, onUpdate = onUpdate)

  fun animateScaleY(
    vararg values: Float
    , onUpdate: ((value: Any) -> Unit)? = null
  ) = animateProperty(View.SCALE_Y, *values, onUpdate = onUpdate)

  /**
   * Adds two animators per view sharing one onUpdate, so with 3 views 6 animators are queued and
   * onUpdate fires twice per view per frame.
   */
  fun animateScale(
    vararg values: Float,
    onUpdate: ((value: Any) -> Unit)? = null
  ) {
    animateScaleX(*values, onUpdate = onUpdate)
    animateScaleY(*values, onUpdate = onUpdate)
  }

  /**
   * Adds nothing when views is empty; onUpdate receives each frame's animatedValue boxed as Any.
   */
  fun animateProperty(
    property: Property<View, Float>,
    vararg values: Float,
    onUpdate: ((value: Any) -> Unit)? = null
  ) {
    views.forEach {
      animators.add(
        ObjectAnimator.ofFloat(it, property, *values).apply {
          repeatCount = this@AnimatorSetBuilder.repeatCount
          onUpdate?.let { update ->
            addUpdateListener { update(it.animatedValue) }
          }
        }
      )
    }
  }
}
