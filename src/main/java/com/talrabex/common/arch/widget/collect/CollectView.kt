/*
 * Shows a collect toggle as a Lottie animation. A click first passes the registered interceptors,
 * then runs inside AccountManager.scheduleAction, using the scene and enter method from the last
 * bound LoginEventContext. If animation is off, the click only reports the current state.
 * Otherwise it flips the state and plays the animation forwards or backwards, and the listener is
 * told once it ends or is cancelled. bind sets the state and jumps to the matching frame without
 * animating.
 */
package com.talrabex.common.arch.widget.collect

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.tea.LoginEventContext
import com.talrabex.common.ui.LottieView
import com.talrabex.common.ui.anim.SimpleAnimatorListener
import com.talrabex.common.util.ext.view.inflateLayout
import com.talrabex.common.util.ext.view.setupTouchFeedback
import java.util.concurrent.CopyOnWriteArrayList

// 收藏按钮
class CollectView : FrameLayout {
    companion object

    private var lottieView: LottieView? = null

    /**
     * The current state, changed by a click toggle or by bind.
     */
    private var isCollected: Boolean = false
    private var animationEnabled: Boolean = false
    var onCollectChangedListener: ((isCollected: Boolean) -> Unit)? = null
    private var loginEventContext: LoginEventContext? = null
    /**
     * A copy-on-write list lets the click loop iterate a snapshot even if interceptors are added
     * or cleared while it runs.
     */
    private val clickInterceptors: CopyOnWriteArrayList<ClickInterceptor> by lazy {
        CopyOnWriteArrayList<ClickInterceptor>()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initViews()
        setupClickListener()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private fun initViews() {
        inflateLayout(ArchResIds.LayoutResource.arch_collect_uncollect_view, true)

        lottieView = findViewById<LottieView>(ArchResIds.IdResource.arch_lv_collect)
        lottieView?.setAnimation("collect_uncollect.json")
    }

    private fun setupClickListener() {
        setupTouchFeedback()
        setOnClickListener {
            // The first interceptor that returns true consumes the click, so later interceptors
            // are not asked and nothing toggles.
            for (clickInterceptor in clickInterceptors) {
                if (clickInterceptor.intercept()) {
                    return@setOnClickListener
                }
            }
            handleLottieViewClicked()
        }
    }

    private fun handleLottieViewClicked() {
        AccountManager.scheduleAction(
            loginEventContext?.sceneNameString ?: "",
            loginEventContext?.enterMethod ?: ""
        ) {
            // With animation off, the state is not flipped here; the listener receives the
            // unchanged value and the caller must bind the new state itself.
            if (!animationEnabled) {
                onCollectChangedListener?.invoke(isCollected)
                return@scheduleAction
            }

            // Clicks during playback are ignored, so the state cannot flip again before the
            // listener has reported the previous change.
            if (lottieView?.isAnimating() == true) {
                return@scheduleAction
            }
            isCollected = !isCollected
            // 正向播放为收藏，反向播放为取消收藏
            val speed = if (isCollected) {
                1.0f
            } else {
                -1.0f
            }
            // For example, false becomes true and plays at speed 1 from frame 0 to 1; true becomes
            // false and plays at speed -1 from 1 back to 0.
            playAnimation(isCollected, speed)
        }
    }

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    fun bind(collectViewData: CollectViewData) {
        loginEventContext = collectViewData.eventContext
        // eventContext is stored even when the state is unchanged and the method returns early.
        if (isCollected == collectViewData.isCollected) {
            return
        }
        isCollected = collectViewData.isCollected

        setProgressInstantly(isCollected)
    }

    fun addClickInterceptor(interceptor: ClickInterceptor) {
        clickInterceptors.addIfAbsent(interceptor)
    }

    private fun playAnimation(isCollected: Boolean, speed: Float) {
        lottieView?.cancelAnimation()
        lottieView?.apply {
            setMinAndMaxProgress(
                0.0f,
                1.0f
            )
            setSpeed(speed)
            addAnimatorListener(object : SimpleAnimatorListener() {
                // End and cancel share one finish path, so each playback notifies the listener
                // exactly once.
                override fun onAnimationCancel(animation: Animator) {
                    notifyAnimationFinished()
                }

                override fun onAnimationEnd(animation: Animator) {
                    notifyAnimationFinished()
                }

                private fun notifyAnimationFinished() {
                    // Snaps to the end frame for the state captured when playback started, then
                    // removes this listener so listeners don't pile up across clicks.
                    setProgressInstantly(isCollected)
                    removeAnimatorListener(this)
                    onCollectChangedListener?.invoke(this@CollectView.isCollected)
                }
            })
            playAnimation()
        }
    }

    private fun setProgressInstantly(isCollected: Boolean) {
        lottieView?.apply {
            setMinAndMaxProgress(
                0.0f,
                1.0f
            )
            setProgress(
                if (isCollected) {
                    1.0f
                } else {
                    0.0f
                }
            )
        }
    }

    override fun onDetachedFromWindow() {
        // Interceptors do not survive detaching and must be added again if the view is reattached.
        clickInterceptors.clear()
        super.onDetachedFromWindow()
    }

    interface ClickInterceptor {
        fun intercept(): Boolean
    }
}
