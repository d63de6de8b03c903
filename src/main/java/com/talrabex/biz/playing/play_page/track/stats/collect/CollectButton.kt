/*
 * Drives the collect button: a Lottie view whose progress shows whether the track is collected,
 * and whose clicks ask the owner to toggle collection. bind applies a CollectViewData, either
 * animating between progress ranges or jumping to a fixed frame, and installs a click listener for
 * that data. A click passes the privacy and account checks, then notifyCollect hands the track to
 * the TrackCollectCallback, guarded by the collecting flag. AnimListener clears that flag and
 * reports start and stop to listeners added through addListener.
 */
package com.talrabex.biz.playing.play_page.track.stats.collect

import android.animation.Animator
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.LottieView
import com.talrabex.common.ui.anim.SimpleAnimatorListener

/**
 * Evaluated at click time; its scene name labels the scheduled account action, and an empty string
 * is used when the provider or any step in the chain is null.
 */
private typealias ClickContext = () -> EventContext?

class CollectButton(
    parentView: View,
    private val mListener: TrackCollectCallback,
    private val contextProvider: ClickContext?
) : CollectNotifier {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Receives onStart and onStop from AnimListener on behalf of the CollectListeners registered
    // through addListener.
    private val dispatcher = CollectListenerHub()

    // Null if the parent has no playing_collect_lottie_view, and every use goes through ?., so the
    // button then does nothing.
    private var lottieView: LottieView? = null

    /**
     * 是否正在收藏, 期间不再响应点击
     */
    private var collecting = false

    // Runs at construction, so the Lottie view is looked up from parentView once and kept for the
    // button's lifetime.
    init {
        initViews(parentView)
    }

    private fun initViews(parentView: View) {
        // Each method here except setCollecting returns before its own body when PatchProxy.proxy
        // reports isSupported.
        if (PatchProxy.proxy(
                arrayOf<Any>(parentView),
                this,
                changeQuickRedirect,
                false,
                10546
            ).isSupported
        ) {
            return
        }
        bindLottie(parentView)
    }

    private fun bindLottie(parentView: View) {
        if (PatchProxy.proxy(
                arrayOf<Any>(parentView),
                this,
                changeQuickRedirect,
                false,
                10537
            ).isSupported
        ) {
            return
        }
        lottieView = parentView.findViewById(PlayingResources.id.playing_collect_lottie_view)
        // One file holds both transitions: progress 0 to 0.72 plays collecting and 0.72 to 1 plays
        // cancelling, as playAnimation and setProgressFor use it.
        lottieView?.setAnimation("lottie/playing_collect_and_cancel_collect_track_lottie.json")
    }

    private fun notifyCollect(trackPlayable: TrackPlayable) {
        if (PatchProxy.proxy(
                arrayOf<Any>(trackPlayable),
                this,
                changeQuickRedirect,
                false,
                10538
            ).isSupported
        ) {
            return
        }
        // collecting blocks repeat clicks. It clears only when an AnimListener finishes or
        // setCollecting(false) is called.
        if (collecting) return
        collecting = true
        mListener.onTrackCollectUpdate(trackPlayable)
    }

    fun bind(collectViewData: CollectViewData) {
        if (PatchProxy.proxy(
                arrayOf<Any>(collectViewData),
                this,
                changeQuickRedirect,
                false,
                10543
            ).isSupported
        ) {
            return
        }
        // The click listener is rebuilt on every bind, so a click always acts on the track from
        // the latest bound data; enable and alpha also come straight from that data.
        lottieView?.run {
            this.isEnabled = collectViewData.enable
            this.alpha = collectViewData.alpha
            this.setOnClickListener(ClickListener(collectViewData))
        }
        // Without withAnim the view jumps to the end frame for the state: isCollected true gives
        // progress 0.72, false gives 1.
        if (collectViewData.withAnim) {
            playAnimation(collectViewData.isCollected)
        } else {
            showStatic(collectViewData.isCollected)
        }
    }

    private fun playAnimation(collected: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(collected),
                this,
                changeQuickRedirect,
                false,
                10536
            ).isSupported
        ) {
            return
        }
        // Collected plays 0 to 0.72; not collected plays 0.72 to 1, the second half of the same
        // file.
        if (collected) {
            animateTo(collected,0f, 0.72f)
        } else {
            animateTo(collected,0.72f, 1f)
        }
    }

    private fun animateTo(
        collected: Boolean,
        start: Float,
        end: Float
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(collected, start, end),
                this,
                changeQuickRedirect,
                false,
                10545
            ).isSupported
        ) {
            return
        }
        // Stopping any running animation first keeps two transitions off one view. Each play adds
        // a fresh AnimListener that carries the target state and detaches itself when finished.
        lottieView?.cancelAnimation()
        lottieView?.let {
            it.setMinAndMaxProgress(start, end)
            it.addAnimatorListener(AnimListener(it, collected))
            it.playAnimation()
        }
    }

    private fun showStatic(collected: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(collected),
                this,
                changeQuickRedirect,
                false,
                10544
            ).isSupported
        ) {
            return
        }
        lottieView?.cancelAnimation()
        setProgressFor(collected)
    }

    private fun setProgressFor(collected: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(collected),
                this,
                changeQuickRedirect,
                false,
                10540
            ).isSupported
        ) {
            return
        }
        // 0.72 and 1 are the last frames of the collect and cancel transitions, matching where
        // animateTo ends.
        val targetProgress = if (collected) 0.72f else 1f
        // The range is widened back to 0..1 after animateTo narrowed it, so the target lies inside
        // it, for example 1 after a 0..0.72 play.
        lottieView?.setMinAndMaxProgress(0f, 1f)
        lottieView?.progress = targetProgress
    }

    /**
     * 动画结束监听
     */
    private inner class AnimListener (private val view: LottieView, private val collectedNow: Boolean) : SimpleAnimatorListener() {
        /**
         * Inner class, so it can clear the button's collecting flag and reach the shared
         * dispatcher; one instance serves one animation.
         */
        override fun onAnimationStart(animation: Animator?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(animation),
                    this,
                    changeQuickRedirect,
                    false,
                    10531
                ).isSupported
            ) {
                return
            }
            dispatcher.onStart()
        }

        override fun onAnimationEnd(animation: Animator?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(animation),
                    this,
                    changeQuickRedirect,
                    false,
                    10532
                ).isSupported
            ) {
                return
            }
            onAnimationFinished()
        }

        override fun onAnimationCancel(animation: Animator?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(animation),
                    this,
                    changeQuickRedirect,
                    false,
                    10530
                ).isSupported
            ) {
                return
            }
            onAnimationFinished()
        }

        /**
         * End and cancel both land here. The view settles on the final frame for collectedNow,
         * clicks are accepted again, and listeners get onStop even when the animation is
         * interrupted. Removing itself keeps later animations from calling this listener.
         */
        private fun onAnimationFinished() {
            if (PatchProxy.proxy(
                    arrayOf<Any>(),
                    this,
                    changeQuickRedirect,
                    false,
                    10533
                ).isSupported
            ) {
                return
            }
            setProgressFor(collectedNow)
            collecting = false
            dispatcher.onStop()
            view.removeAnimatorListener(this)
        }
    }

    private inner class ClickListener (private val viewData: CollectViewData) : View.OnClickListener {
        /**
         * In basic privacy mode a click does nothing. Otherwise the request runs inside
         * AccountManager.scheduleAction under the scene name and the key group_collect_track, then
         * reaches notifyCollect with this listener's track.
         */
        override fun onClick(v: View?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(v),
                    this,
                    changeQuickRedirect,
                    false,
                    10535
                ).isSupported
            ) {
                return
            }
            val privacyService = PrivacyServiceProvider.getPrivacyService()
            if (privacyService?.checkBasicMode() == true) return
            AccountManager.scheduleAction(contextProvider?.invoke()?.sceneName?.sceneName ?: "", "group_collect_track") {
                notifyCollect(viewData.trackPlayable)
            }
        }
    }

    override fun addListener(listener: CollectListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(listener),
                this,
                changeQuickRedirect,
                false,
                10547
            ).isSupported
        ) {
            return
        }
        dispatcher.addListener(listener)
    }

    // Sets the guard that notifyCollect checks, without touching the animation: true makes clicks
    // ignored, false accepts them again.
    fun setCollecting(check: Boolean) {
        collecting = check
    }
}
