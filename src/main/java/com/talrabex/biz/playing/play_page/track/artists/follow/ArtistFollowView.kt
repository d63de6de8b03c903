/*
 * Shows a Lottie follow button on the play page for the current track's artists and drives the
 * follow flow from it. Playable events are forwarded to FollowViewModel, which publishes
 * FollowState. observeState feeds each state into updateFollowState, which shows or hides the view
 * and installs the click handler. A click opens ArtistsDialogFragment when the track has several
 * artists; otherwise it plays the follow animation for the single artist, and
 * FollowAnimatorListener follows that artist through the view model once the animation ends or is
 * cancelled. The animating flag is shared between the view and the listener, so a second click
 * cannot start an overlapping animation.
 */
package com.talrabex.biz.playing.play_page.track.artists.follow

import android.animation.Animator
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.navigation.getNavigatorContext
import com.talrabex.biz.playing.play_page.track.artists.dialog.ArtistsDialogFragment
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.play_page.view.listener.PlayableListener
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.ui.LottieView
import com.talrabex.common.ui.anim.SimpleAnimatorListener
import com.talrabex.common.util.ext.view.gone
import com.talrabex.common.util.ext.view.visible

/**
 * Works against a FollowViewModel obtained for hostFragment. queueProvider may be null, and in
 * that case clicks on a multi-artist track do nothing.
 */
class ArtistFollowView(hostFragment: BaseFragment, private val queueProvider: QueueFragmentProvider?) : FragmentDelegate<FollowViewModel>(FollowViewModel::class.java, hostFragment), PlayableListener {
    private var lottieView: LottieView? = null
    /**
     * True from onAnimationStart until finishAnimation. Only FollowAnimatorListener writes it, and
     * showFollowAnimation reads it to refuse a second start.
     */
    private var animating = false
    override fun onViewCreated(parentView: View) {
        if (PatchProxy.proxy(arrayOf(parentView), this, changeQuickRedirect, false, 9610).isSupported) {
            return
        }
        super.onViewCreated(parentView)
        // Until this runs lottieView is null, so every lottieView?. call in this class is a no-op
        // and earlier state updates are dropped.
        initLottieView(parentView)
    }

    private fun initLottieView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 9617).isSupported) {
            return
        }
        lottieView = view.findViewById(R.id.playing_follow_view)
    }

    override fun onViewReady() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9608).isSupported) {
            return
        }
        super.onViewReady()
        // This also registers the view model's status listeners, so follow changes are only
        // tracked after the view is ready.
        viewModel?.attachEventContext(hostFragment.getEventContext())
    }

    override fun onPlayableChanged(playable: IPlayable?) {
        if (PatchProxy.proxy(arrayOf(playable), this, changeQuickRedirect, false, 9605).isSupported) {
            return
        }
        viewModel?.onPlayableChanged(playable)
    }

    override fun onPlayableBound(playable: IPlayable) {
        if (PatchProxy.proxy(arrayOf(playable), this, changeQuickRedirect, false, 9611).isSupported) {
            return
        }
        viewModel?.onPlayableBound(playable)
    }

    override fun observeState() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9603).isSupported) {
            return
        }
        super.observeState()
        // Bound to hostFragment as lifecycle owner. Each new FollowState replaces the click
        // handler with one that captures that state's artists and track.
        viewModel?.followState?.observeNotNull(hostFragment, {
            updateFollowState(it)
        })
    }

    private fun updateFollowState(followState: FollowState) {
        if (PatchProxy.proxy(arrayOf(followState), this, changeQuickRedirect, false, 9615).isSupported) {
            return
        }
        if (followState.show) {
            // Cancelling before removing the listeners lets an attached FollowAnimatorListener
            // still get onAnimationCancel, if the view reports it. Its follow call and its reset
            // of animating are then not skipped.
            lottieView?.cancelAnimation()
            lottieView?.removeAllAnimatorListeners()
            lottieView?.visible()
            // The animation ends with the view hidden, so the progress is rewound to the first
            // frame before the view is shown again.
            lottieView?.setProgress(0f)
            lottieView?.setOnClickListener {
                // The click is ignored only when the privacy service reports basic mode. A null
                // service does not block it.
                if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() == true) return@setOnClickListener
                val artists = followState.artistPairs.map { it.first }
                openArtistsDialog(artists, followState.trackPlayable)
            }
        } else {
            lottieView?.gone()
        }
    }

    private fun showFollowAnimation(artist: Artist) {
        if (PatchProxy.proxy(arrayOf(artist), this, changeQuickRedirect, false, 9612).isSupported) {
            return
        }
        // Ignores clicks while an animation started here is still running. The listener added
        // below removes itself again in finishAnimation.
        if (animating) return
        lottieView?.addAnimatorListener(FollowAnimatorListener(lottieView!!, this, artist))
        lottieView?.playAnimation()
    }

    private fun openArtistsDialog(artists: List<Artist>, trackPlayable: TrackPlayable?) {
        if (PatchProxy.proxy(arrayOf(artists, trackPlayable), this, changeQuickRedirect, false, 9609).isSupported) {
            return
        }
        // Two or more artists go to the dialog. Zero or one artist takes the direct path below,
        // and an empty list ends there with nothing to animate.
        if (artists.size > 1) {
            queueProvider?.getFragment()?.let { fragment ->
                ArtistsDialogFragment.show(fragment, artists, trackPlayable?.getNavigatorContext(fragment))
            }
        } else {
            // The follow is wrapped in AccountManager.scheduleAction with the track's scene name,
            // or with an empty string when any link in that chain is null.
            AccountManager.instance.scheduleAction(trackPlayable?.getEventContext()?.sceneName?.sceneName
                    ?: "", "group_collect_artist") {
                artists.getOrNull(0)?.let {
                    showFollowAnimation(it)
                }
            }
        }
    }

    /**
     * Carries the one artist to follow and the view it was added to. It removes itself from that
     * view when the animation is over, so listeners do not pile up across clicks.
     */
    internal class FollowAnimatorListener(private val lottieView: LottieView, private val artistFollowView: ArtistFollowView, val artist: Artist) : SimpleAnimatorListener() {
        override fun onAnimationStart(animator: Animator) {
            if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 9598).isSupported) {
                return
            }
            artistFollowView.animating = true
        }

        override fun onAnimationEnd(animator: Animator) {
            if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 9599).isSupported) {
                return
            }
            finishAnimation()
        }

        override fun onAnimationCancel(animator: Animator) {
            if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 9600).isSupported) {
                return
            }
            finishAnimation()
        }

        /**
         * End and cancel share this path, so a cancelled animation still hides the button, follows
         * the artist and clears animating.
         */
        private fun finishAnimation() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 9601).isSupported) {
                return
            }
            artistFollowView.lottieView?.gone()
            artistFollowView.viewModel?.followArtist(artist)
            lottieView.removeAnimatorListener(this)
            artistFollowView.animating = false
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
