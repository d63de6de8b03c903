package com.talrabex.biz.playing.start

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import appserver.PlayerStart.onPlayer
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.main.main_activity.MainActivity
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.tb.TasteBuilderFragment
import com.talrabex.common.player.PlaybackState

/** The play tab of the started app, as its user sees and taps it. */
object PlayTab {
    /** Past the taste builder that a first start shows. */
    private fun skipTasteBuilder(activity: MainActivity) {
        if (UserStart.page(activity) is TasteBuilderFragment) UserStart.pastTheTasteBuilder(activity)
    }

    /**
     * Past the taste builder, taps the bottom bar's play tab and runs until its page shows a track.
     * The host's part first: Android shows the resumed activity's window, which Robolectric's window
     * leaves hidden from the app (its views' window visibility GONE, so no animation starts).
     */
    fun open(activity: MainActivity) {
        (activity.window.decorView.parent as? ViewRootImpl)?.dispatchAppVisibility(true)
        skipTasteBuilder(activity)
        UserStart.tab(activity, com.talrabex.biz.main.R.id.navigation_tab_play)
        idleUntil { trackPage(activity) != null }
    }

    /** From a first start, user 502 signed in through the login pages, on the play tab. */
    fun openSignedIn(): MainActivity = UserStart.pastTheGates().also { activity ->
        skipTasteBuilder(activity)
        UserStart.signIn(activity)
        open(activity)
    }

    /** The pager of the current page (the play tab's or the sub play page). */
    fun pager(activity: MainActivity): VerticalViewPager? =
        UserStart.page(activity)?.view?.findViewById(R.id.playing_vertical_view_pager)

    /** The track page in view of the current page's pager, once there is one. */
    fun trackPage(activity: MainActivity): View? = pager(activity)?.let { pager ->
        (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.top == pager.scrollY && it.height > 0 }
    }

    /**
     * Taps the play icon (at the head of the seek row) of the track page in view and runs until the player plays.
     * The tap toggles, so it waits for the player's current track and taps only a player that is not playing yet.
     */
    fun play(activity: MainActivity) {
        idleUntil {
            onPlayer { PlayerController.getCurrentPlayable() } != null && trackPage(activity) != null &&
                onPlayer { PlayerController.getPlaybackState() } != PlaybackState.PLAYBACK_STATE_START
        }
        if (onPlayer { PlayerController.isPlaying() } != true) playIcon(activity).performClick()
        idleUntil { onPlayer { PlayerController.getPlaybackState() } == PlaybackState.PLAYBACK_STATE_PLAYING }
    }

    /** The play icon (at the head of the seek row) of the track page in view. */
    fun playIcon(activity: MainActivity): View =
        trackPage(activity)!!.findViewById<ViewGroup>(R.id.playing_seek_container_view).getChildAt(0)

    /** A finger's tap on [view]: down and up at its middle. */
    fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        val (x, y) = view.width / 2f to view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
