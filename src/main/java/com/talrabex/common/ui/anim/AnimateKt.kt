package com.talrabex.common.ui.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/**
 * Builds one animation from groups of AnimatorSetBuilder: `animate { onStart {..};
 * animateWith { animator {..}; animator {..} }; onEnd {..} }.start()` plays every animator of the
 * group together, with the start and end actions around them.
 */
fun animate(block: AnimateScope.() -> Unit): Animator = AnimateScope().apply(block).build()

class AnimateScope {
    private var startAction: (() -> Unit)? = null
    private var endAction: (() -> Unit)? = null
    private val animators = ArrayList<Animator>()

    fun onStart(action: () -> Unit) {
        startAction = action
    }

    fun onEnd(action: () -> Unit) {
        endAction = action
    }

    fun animateWith(block: AnimateScope.() -> Unit) = block()

    fun animator(block: AnimatorSetBuilder.() -> Unit) {
        animators.add(AnimatorSetBuilder().apply(block).build())
    }

    fun build(): Animator = AnimatorSet().apply {
        playTogether(animators)
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                startAction?.invoke()
            }

            override fun onAnimationEnd(animation: Animator) {
                endAction?.invoke()
            }
        })
    }
}
