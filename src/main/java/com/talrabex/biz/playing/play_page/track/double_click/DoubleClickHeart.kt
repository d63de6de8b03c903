/*
 * Shows an animated heart at each double-tap point and marks the current track as collected
 * through a TrackCollectListener. Call attach first: it looks up the heart container and registers
 * a CollectListener. That listener's onStart sets hasCollected, and its onStop clears the flag
 * through cancelCollect. Each double tap adds its own ImageView and runs a scale-and-fade
 * AnimatorSet, which toggles the collected state on when it starts and removes that heart when it
 * ends or is cancelled.
 */
package com.talrabex.biz.playing.play_page.track.double_click

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.stats.collect.CollectListener
import com.talrabex.biz.playing.play_page.track.stats.collect.TrackCollectListener
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.dip2px

/**
 * mGetTrackPlayable is called each time an animation starts, so it gives the track current at that
 * moment; if it returns null, no collection is requested.
 */
class DoubleClickHeart(
    mCollectView: TrackCollectListener,
    private val mGetTrackPlayable: () -> TrackPlayable?
) : DoubleClickListener {
    companion object {

        private val heartResId = PlayingResources.drawable.playing_double_click_red_heart
    }

    private var heartContainer: FrameLayout? = null

    private val collectView: TrackCollectListener = mCollectView

    /**
     * Decides whether a tap requests collection and whether removing the last heart turns the
     * toggle back off; it is reset only in cancelCollect.
     */
    private var hasCollected: Boolean = false

    /**
     * 收藏回调
     */
    private val collectListener = object : CollectListener {
        override fun onStart() {
            hasCollected = true
        }

        override fun onStop() {
            cancelCollect()
        }
    }

    /**
     * 设置收藏回调 & 绑定父view
     */
    fun attach(parentView: View) {
        bindHeartContainer(parentView)
        collectView.addListener(collectListener)
    }

    /**
     * 绑定heart容器
     */
    private fun bindHeartContainer(view: View) {
        heartContainer =
            view.findViewById(PlayingResources.id.playing_collect_heart_container)
    }

    /**
     * 在点击位置显示爱心动画
     */
    override fun onDoubleClick(event: MotionEvent) {
        val heartView = ImageView(AppContext.getApplication()).apply {
            val heartViewDimension = 98.dip2px()
            layoutParams = FrameLayout.LayoutParams(heartViewDimension, heartViewDimension)
            this.setImageResource(heartResId)
            // Subtracting half the size centres the heart on the tap; rawX/rawY are screen
            // coordinates, so it lines up only where the container starts at the screen origin.
            translationX = event.rawX - (heartViewDimension / 2f)
            translationY = event.rawY - (heartViewDimension / 2f)
        }
        heartContainer?.addView(heartView)

        // 正常大小为1
        val animator1 = ValueAnimator.ofFloat(1f, 0.75f)
        animator1.addUpdateListener(ShrinkUpdateListener(heartView))
        animator1.duration = 110
        val animator2 = ValueAnimator.ofFloat(0.75f, 0.85f)
        animator2.addUpdateListener(GrowUpdateListener(heartView))
        animator2.duration = 110

        val animator4 = ValueAnimator.ofFloat(0.85f, 0.85f)
        animator4.addUpdateListener(SettleUpdateListener(heartView))
        animator4.duration = 380
        val popAnim = ValueAnimator.ofFloat(0f, 1f)
        val floatEvaluator = FloatEvaluator()
        popAnim.addUpdateListener(PopUpdateListener(floatEvaluator, heartView))
        popAnim.duration = 320

        val showAnimator = AnimatorSet()
        showAnimator.playSequentially(animator1, animator2, animator4, popAnim)
        // An AnimatorSet interpolator is applied to every child animator, so each step eases
        // rather than running linearly.
        showAnimator.interpolator = AccelerateDecelerateInterpolator()
        showAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                removeHeart()
            }

            override fun onAnimationCancel(animation: Animator) {
                removeHeart()
            }

            // Runs for every tap, so the toggle is set to collected even if the track already is.
            override fun onAnimationStart(animation: Animator) {
                collectView.onCollectToggled(true)
                // 未收藏时进行收藏操作
                if (!hasCollected) {
                    mGetTrackPlayable()?.let { collectView.onTrackCollect(it) }
                }
            }

            private fun removeHeart() {
                // 只剩这一颗心且未收藏时，取消收藏状态
                val childCount = heartContainer?.childCount
                // Example: with two overlapping hearts, the first to finish sees childCount 2 and
                // keeps the toggle; the last sees 1 and turns it off unless collection was
                // confirmed. A null count, meaning no container, skips this.
                if (childCount != null && childCount <= 1 && !hasCollected) {
                    collectView.onCollectToggled(false)
                }
                heartContainer?.removeView(heartView)
            }
        })

        showAnimator.start()
    }

    /**
     * 已收藏时取消收藏状态并重置标记
     */
    private fun cancelCollect() {
        if (hasCollected) {
            collectView.onCollectToggled(false)
            hasCollected = false
        }
    }

    /**
     * 清空所有的心
     */
    fun clearHearts() {
        // Removing views does not stop their animators; each one still calls removeHeart when it
        // ends, which is then a no-op removal.
        heartContainer?.removeAllViews()
    }

    /**
     * The Shrink, Grow and Settle listeners all do the same thing: each copies the animated Float
     * to both scales, and the step they perform depends only on the range of their animator.
     */
    class ShrinkUpdateListener(val view: ImageView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // 缩小
            val value = animation.animatedValue as? Float ?: return
            view.scaleX = value
            view.scaleY = value
        }
    }

    class GrowUpdateListener(val view: ImageView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // 放大
            val value = animation.animatedValue as? Float ?: return
            view.scaleX = value
            view.scaleY = value
        }
    }

    class SettleUpdateListener(val view: ImageView) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // 保持当前大小
            val value = animation.animatedValue as? Float ?: return
            view.scaleX = value
            view.scaleY = value
        }
    }

    class PopUpdateListener(val evaluator: FloatEvaluator, val view: ImageView) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // 放大并且透明
            val fraction = animation.animatedFraction
            val value = evaluator.evaluate(fraction, 0.85f, 1.2f)
            view.scaleX = value
            view.scaleY = value
            val value2 = evaluator.evaluate(fraction, 1f, 0f)
            view.alpha = value2
        }
    }
}
