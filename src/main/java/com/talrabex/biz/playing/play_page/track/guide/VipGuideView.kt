/*
 * A banner view with a text inside a layout, and a background image that pulses behind it. The
 * image scales up and fades out over 2 seconds, repeating forever, after a 200 ms delay. showGuide
 * runs the pulse only for logged-out users and otherwise hides the image. hideGuide cancels the
 * pulse and hides the image. Every constructor calls initView.
 */
package com.talrabex.biz.playing.play_page.track.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.account.AccountManager
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getDrawable
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.inflate
import com.talrabex.common.util.ext.view.show

class VipGuideView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private var vipLayout: LinearLayout? = null
    private var bgImage: ImageView? = null
    /**
     * Assigned in initView, which every constructor calls before setVipText can run.
     */
    private lateinit var mVipText: TextView
    /**
     * Built once in initAnimators; showGuide and hideGuide start and cancel this same set.
     */
    private val animatorSet = AnimatorSet()

    private fun initView(context: Context) {
        // The layout is inflated and attached to this view, so the findViewById calls below
        // resolve inside it.
        inflate(PlayingResources.layout.playing_vip_guide_view, true)
        mVipText = findViewById(PlayingResources.id.playing_vip_text)
        vipLayout = findViewById(PlayingResources.id.playing_vip_ll)
        vipLayout?.run {
            background = PlayingResources.drawable.playing_bg_vip_guide_view.getDrawable()
        }
        initAnimators()
    }

    private fun initAnimators() {
        bgImage = findViewById(PlayingResources.id.playing_vip_bg)
        bgImage?.apply {
            setImageDrawable(PlayingResources.drawable.playing_animation_vip_guide_view.getDrawable())
            val animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1F, 1.066F)
            animatorX.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // At start, the image is resized to the layout's measured size, so the pulse
                    // begins from the banner's outline.
                    updateLayoutParams()
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {}
            })
            animatorX.duration = 2000
            // With infinite repeats, the set runs until it is cancelled.
            animatorX.repeatCount = ValueAnimator.INFINITE

            // The image grows far more in height (37.5%) than in width (6.6%) while fading from
            // opaque to transparent.
            val animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1F, 1.375F)
            animatorY.duration = 2000
            animatorY.repeatCount = ValueAnimator.INFINITE

            val animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1F, 0F)
            animatorAlpha.duration = 2000
            animatorAlpha.repeatCount = ValueAnimator.INFINITE

            animatorSet.playTogether(animatorX, animatorY, animatorAlpha)
            animatorSet.startDelay = 200
        }

    }

    private fun updateLayoutParams() {
        vipLayout?.run {
            // For example, a layout measured at 600x96 px gives the image a 600x96 px size, inset
            // by 20 dp on the sides and 12 dp at the top and bottom.
            val params = FrameLayout.LayoutParams(measuredWidth, measuredHeight)
            params.setMargins(dip2px(20), dip2px(12), dip2px(20), dip2px(12))
            bgImage?.layoutParams = params
        }

    }

    fun hideGuide() {
        animatorSet.cancel()
        bgImage?.hide()
    }

    fun showGuide() {
        // Logged-in users never see the pulse.
        if (AccountManager.isLoggedIn()) {
            animatorSet.cancel()
            bgImage?.hide()
        } else {
            // The start is posted to the view's message queue. The isStarted check keeps a second
            // showGuide from restarting a set that is already running.
            mVipText.post {
                if (!animatorSet.isStarted) {
                    bgImage?.show()
                    animatorSet.start()
                }
            }
        }
    }

    fun setVipText(text: String) {
        mVipText.text = text
    }
}
