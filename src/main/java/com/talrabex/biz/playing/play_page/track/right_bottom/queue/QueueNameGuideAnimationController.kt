/*
 * Shows and hides a popover guide next to an anchor view using alpha fades, with timers posted on
 * the popover itself. startShowAnimation waits 1000 ms, fades the popover from 0 to 1 over 300 ms,
 * aligns it to the anchor and reports a show event. It then posts an auto-hide 3000 ms after the
 * fade ends. startHideAnimation can be reached from that timer or from outside; it cancels
 * whatever is pending and fades to 0 from the current alpha. isStarted lets one show/hide cycle
 * run at a time, and isShown sends the confirm event only if the fade-in actually began.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.popover.PopoverLayout
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.getLocationOnScreen
import com.ss.android.agilelogger.ALog

class QueueNameGuideAnimationController(
    private val mTargetView: PopoverLayout,
    private val mAnchorView: View,
    private val mLogger: QueueNameGuideTracker
) {
    /**
     * True from startShowAnimation until startHideAnimation. Each of those methods returns early
     * when the flag already holds the value it would set, so repeated calls are ignored.
     */
    private var isStarted = false
    /**
     * The current fade-in animator, kept so that a hide can cancel it mid-fade.
     */
    private var animator: Animator? = null
    /**
     * Set when the fade-in actually starts, not when it is scheduled. A hide during the 1000 ms
     * wait therefore sends no confirm event.
     */
    private var isShown = false


    private val autoHideRunnable = object : Runnable {
        override fun run() {
            // Hides triggered by the timer report the choice auto_cancel.
            startHideAnimation("auto_cancel")
        }
    }

    private val showRunnable = object : Runnable {
        override fun run() {
            innerStartShowAnimation()
        }
    }

    //自动隐藏
    private fun scheduleHideAnimation() {
        // Posted from the fade-in's end callback, so the guide stays fully visible for 3000 ms
        // before it fades out.
        mTargetView.postDelayed(autoHideRunnable, 3000)
        // Each debug log block in this class initializes LazyLogger on first use before writing.
        // The whole block is skipped when the log level is above DEBUG.
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> scheduleHideAnimation()")
        }
    }

    //取消自动隐藏
    private fun cancelScheduleHideAnimation() {
        mTargetView.removeCallbacks(autoHideRunnable)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> cancelScheduleHideAnimation()")
        }
    }

    private fun scheduleShowAnimation() {
        mTargetView.postDelayed(showRunnable, 1 * 1000)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> scheduleShowAnimation()")
        }
    }


    private fun cancelScheduleShowAnimation() {
        mTargetView.removeCallbacks(showRunnable)
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> cancelScheduleShowAnimation()")
        }
    }

    fun startShowAnimation() {
        // The guard keeps a second call from posting showRunnable twice.
        if (isStarted) return
        isStarted = true
        scheduleShowAnimation()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> startShowAnimation()")
        }
    }

    private fun innerStartShowAnimation() {
        // Fades from fully transparent, which matches the alpha set in init.
        animator = ObjectAnimator.ofFloat(mTargetView, "alpha", 0f, 1f).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Visibility, positioning and the show event happen when the fade starts
                    // rather than when it is scheduled. The anchor and popover positions are
                    // therefore measured after the 1000 ms delay.
                    isShown = true
                    mTargetView.visibility = View.VISIBLE
                    mLogger.showQueueToast()
                    updatePosition()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // This also runs when startHideAnimation cancels the animator, so that method
                    // must remove the auto-hide callback only after cancelling.
                    scheduleHideAnimation()
                }
            })
        }
        animator?.start()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> innerStartShowAnimation()")
        }
    }

    /**
     * Aligns the popover's arrow horizontally with the anchor and moves the popover so its bottom
     * lands 12.dip2px() below the anchor's top, treating index 0 as x and index 1 as y. Example:
     * an anchor at (500, 1100) and a popover at (100, 800) with height 200 give an arrow offset of
     * 400 + 1.dip2px(). The shift is 1100 − 1000 + 12.dip2px() = 100 + 12.dip2px().
     */
    private fun updatePosition() {
        val lastTargetLocation = mAnchorView.getLocationOnScreen()
        val newTipLocation = mTargetView.getLocationOnScreen()
        val anchorOffsetX = lastTargetLocation[0] - newTipLocation[0]
        mTargetView.updateArrowPosition(anchorOffsetX + (1).dip2px())
        val newTipY = newTipLocation[1] + mTargetView.height
        val lastTargetY = lastTargetLocation[1]
        val translationY = lastTargetY - newTipY + 12.dip2px()
        // The difference is added to the current translationY because it was measured from the
        // popover's present on-screen position.
        mTargetView.translationY += translationY.toFloat()
    }

    /**
     * choice is passed through to the confirm event. The delegate uses auto_cancel for seeks and
     * confirm for the button, and the timer uses auto_cancel.
     */
    fun startHideAnimation(choice: String) {
        if (!isStarted) return
        isStarted = false
        // The order matters: first drop a pending show, then stop a running fade-in, then drop the
        // auto-hide that the cancelled fade-in's end callback has just posted.
        cancelScheduleShowAnimation()
        animator?.cancel()
        cancelScheduleHideAnimation()
        val hideAnimator =
            ObjectAnimator.ofFloat(mTargetView, "alpha", mTargetView.alpha, 0f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // INVISIBLE rather than GONE keeps the popover in layout. It is applied
                        // only once the fade-out completes.
                        mTargetView.visibility = View.INVISIBLE
                    }
                })
                duration = 300
            }
        hideAnimator.start()
        if (isShown) {
            isShown = false
            mLogger.sendConfirmEvent(choice)
        }
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> startHideAnimation()")
        }
    }

    init {
        // The popover starts transparent so nothing shows before the delayed fade-in.
        mTargetView.alpha = 0f
    }

    /**
     * Cancels the pending show and auto-hide timers. Call it before discarding the controller so
     * that neither runnable fires on a discarded instance.
     */
    fun destroy() {
        cancelScheduleHideAnimation()
        cancelScheduleShowAnimation()
        if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.initialize()
            }
            ALog.d(LazyLogger.buildTag("QueueName"), "QueueNameGuideAnimationController-> destroy()")
        }
    }
}
