/*
 * Reports bottom-bar progress to the hosting activity on each frame of the long lyrics transition,
 * but only when the screen's data asks to hide the bottom bar.
 */
package com.talrabex.biz.playing.lyric.long_lyrics

import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.main.VisibilityController

internal class LongLyricsUpdateListener(
      private val evaluator: FloatEvaluator,
      private val fragment: LongLyricsFragment,
      private val hideBottomBar: Boolean?,
      private val startAlpha: Float,
      private val endAlpha: Float,
      private val enter: Boolean
) : ValueAnimator.AnimatorUpdateListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PatchProxy.proxy(
                arrayOf<Any>(animation),
                this,
                changeQuickRedirect,
                false,
                7667
          ).isSupported
        ) {
            return
        }
        // Null or false leaves the bottom bar untouched.
        if (hideBottomBar != true) return
        val fraction =
            if (enter) animation.animatedFraction else animation.animatedFraction
        // FloatEvaluator gives start + fraction × (end − start); entering with the range 1 to 0 at
        // fraction 0.25 sends 0.75 to onProgress.
        val bottomBarAlpha = evaluator.evaluate(fraction, startAlpha, endAlpha) as (Float)
        (fragment.activity as? VisibilityController)?.onProgress(bottomBarAlpha)
    }

}
