/*
 * Controls the short-lyrics container view. At construction it looks the container up inside the
 * parent view and applies the theme's height, top padding, margins and fading-edge settings to it.
 * Callers then show or hide it from the lyrics status, set its alpha directly, or run a swap
 * animation. In that animation, animateOut fades the container out while lifting it, runs the
 * caller's callback, and then hands off to animateIn, which brings the container back up from
 * below. The container reference is the only state these methods share.
 */
package com.talrabex.biz.playing.lyric.short_lyrics.controller

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.short_lyrics.LyricsStatus
import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.common.ui.anim.SimpleAnimatorListener
import com.talrabex.common.ui.view.FadingEdgeFrameLayout
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.visible

/**
 * 歌词状态的 UI 视图控制类，集中了歌词需要的综合动画
 */
class LyricsViewController constructor(
    /** 主视图 */
    parentView: View,
    lyricsTheme: LyricsTheme,
) {

    /** 歌词的容器 */
    private var container: FadingEdgeFrameLayout? = null

    init {
        // 主要绑定每个需要依赖的视图
        bindContainer(parentView, lyricsTheme)
    }

    /**
     * 绑定控制需要的视图，并调整它们的各类数据
     */
    private fun bindContainer(parentView: View, lyricsTheme: LyricsTheme) {
        // 顺便调整它们的各类布局参数
        applyLayout(parentView, lyricsTheme)
    }

    /** 调整各个视图的布局属性，比如大小，margin，padding等属性 */
    private fun applyLayout(parentView: View, lyricsTheme: LyricsTheme) {
        // The result is typed by the container field. If the id is absent, container stays null
        // and every later call here is skipped through the null-safe operators.
        container = parentView.findViewById(R.id.playing_short_lyrics_container_view)
        // 调整里面的容器宽高，边距等属性
        val layoutParams = container?.layoutParams as? ViewGroup.MarginLayoutParams
        // This only changes the params object; the new height takes effect when the params are
        // reassigned below.
        layoutParams?.height = lyricsTheme.lyricsContainerHeightPx
        // Only the top padding comes from the theme; the other three sides keep their current
        // values.
        container?.setPadding(
            container?.paddingLeft ?: 0,
            lyricsTheme.lyricsContainerPaddingTopPx, // 内部歌词距离渐变边缘遮盖的差值
            container?.paddingRight ?: 0,
            container?.paddingBottom ?: 0,
        )
        layoutParams?.topMargin = lyricsTheme.lyricsContainerMarginTopPx
        layoutParams?.marginStart = lyricsTheme.lyricsContainerMarginStartPx
        layoutParams?.marginEnd = lyricsTheme.lyricsContainerMarginEndPx
        // Reassigning the mutated params is what applies the new height and margins in a
        // re-layout.
        container?.layoutParams = layoutParams
        container?.setEdgeWidth(lyricsTheme.fadingEdgeWidthPx)
        container?.setDrawPosition(lyricsTheme.fadingPosition)
    }

    /**
     * 根据歌词状态显示/隐藏内容
     */
    fun updateVisibility(lyricsStatus: LyricsStatus) {
        // Only HAS_LYRICS shows the container. Every other status hides it with View.INVISIBLE
        // rather than GONE.
        when (lyricsStatus) {
            LyricsStatus.HAS_LYRICS -> {
                container?.visible()
            }
            else -> {
                container?.hide(View.INVISIBLE)
            }
        }
    }

    /**
     * 设置歌词容器的透明度
     */
    fun setAlpha(alpha: Float) {
        container?.setAlpha(alpha)
    }



    /**
     * 执行出场动画，动画结束时执行 doInAnimEnd，
     * 然后执行入场动画
     */
    fun animateOut(doInAnimEnd: () -> Unit) {
        // Progress runs from 0 to 1 over 250 ms with ease-in-out. At progress 0.5 the container
        // sits half of 10dp above its rest position at alpha 0.5.
        var animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                val progress = animator.animatedValue as Float
                val offset = 10.dip2px()
                // A negative translation moves the view up, so the old lyrics drift upward as they
                // fade.
                container?.translationY = -progress * offset
                container?.setAlpha(1 - progress)
            }
        })
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                // The container is at alpha 0 when this runs, so anything the callback changes is
                // only seen once animateIn fades it back.
                doInAnimEnd()
                animateIn()
            }
        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 250
        animator.start()
    }

    /**
     * 执行入场动画（从下往上）
     */
    private fun animateIn() {
        // Mirrors animateOut from below: translationY goes from +10dp to 0 while alpha goes from 0
        // to 1. For example, progress 0.25 gives 7.5dp down and alpha 0.25. It ends at translation
        // 0 and alpha 1, the resting state.
        var animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                val progress = animator.animatedValue as Float
                val offset = 10.dip2px().toFloat()
                container?.translationY = offset - progress * offset
                container?.setAlpha(progress)
            }
        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 250
        animator.start()
    }
}
