/*
 * Shows a play page that slides in from the bottom and out to the bottom, with the base play page
 * plus a sub-page title delegate. Each new instance stores itself in a static weak reference,
 * which does not keep the fragment alive. The PlayableViewHost it supplies returns fixed flags and
 * resource dimensions. Its navigator wraps the fragment's own navigator so that navigation carries
 * the playable's context.
 */
package com.talrabex.biz.playing.play_page.sub

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.BasePlayPageFragment
import com.talrabex.biz.playing.play_page.navigation.getNavigatorContext
import com.talrabex.biz.playing.play_page.title.sub.SubPlayPageTitleDelegate
import com.talrabex.biz.playing.play_page.view.PlayableViewHost
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.tea.navigation.EventTrackingNavigationDelegate
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.dimensionPixelSize
import java.lang.ref.WeakReference

/**
 * Constructed with the "track_reco" page and a null second argument to the base play page.
 */
class SubPlayPageFragment : BasePlayPageFragment(Page("track_reco"), null) {
    companion object {
        private var instanceRef: WeakReference<SubPlayPageFragment>? = null

        /**
         * Opening goes through the caller's navigator by destination id, so no instance is needed
         * beforehand.
         */
        fun openSubPlayPage(navigator: Navigator) {
            navigator.navigate(R.id.playing_sub_play_page)
        }
    }

    init {
        // Each constructed instance overwrites the previous reference.
        instanceRef = WeakReference(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.playing_fragment_sub_play_page_overlap
    }

    override fun setupDelegates() {
        // The base delegates are registered before the title delegate is added.
        super.setupDelegates()
        addDelegate(SubPlayPageTitleDelegate(this))
    }

    override fun createPlayableViewHost(): PlayableViewHost {
        // Captures the fragment, because inside the anonymous object below `this` refers to the
        // host object.
        val outHost = this
        return object : PlayableViewHost {
            override fun getFragment() = outHost
            override fun getCount(): Int? = null
            override fun createNavigation(playable: IPlayable?): Navigator? {
                // Yields null when the fragment has no navigator, and a null context when the
                // playable is null.
                return outHost.getNavigator()?.run {
                    EventTrackingNavigationDelegate(outHost.run { playable?.getNavigatorContext(outHost) }, this)
                }
            }

            /**
             * Lyrics may be applied only while this fragment is hidden.
             */
            override fun canApplyLyrics(): Boolean = outHost.isHidden
            val navigationContainerId = R.id.navigation_container_over_bottom_bar
            /**
             * These three flags are constants and do not reflect the real player state.
             */
            override fun isPlaying() = true
            override fun isEnabled() = false
            override fun isAvailable() = false
            override fun getHostPaddingStart(): Int =
                dimensionPixelSize(R.dimen.playing_seek_bar_padding_left_in_sub_play_page)
            override fun getHostHeight(): Int =
                dimensionPixelSize(R.dimen.playing_sub_play_page_distance_between_seek_bar_horizontal_axis_and_screen_bottom)
        }
    }

    /**
     * Ignores transit and nextAnim and chooses only by direction.
     */
    override fun createAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val anim = if (enter) {
            AnimationUtils.loadAnimation(context, R.anim.common_fragment_slide_bottom_in)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.common_fragment_slide_bottom_out)
        }
        return anim
    }
}
