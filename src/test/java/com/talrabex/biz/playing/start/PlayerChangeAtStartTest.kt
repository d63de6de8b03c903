package com.talrabex.biz.playing.start

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.TextView
import appserver.AppServer
import appserver.PlayerStart.current
import appserver.PlayerStart.onPlayer
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.pager.view.PlayablePagerAdapter
import com.talrabex.biz.playing.player.PlayerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** A change that the player makes itself (a track's end, a queue reload) is no swipe on the play page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.change"])
class PlayerChangeAtStartTest {
    @Test
    fun theTrackAfterOneThatEndsStaysCurrentAndInView() {
        val catalogue = AppServer.get().catalogue
        val activity = UserStart.pastTheGates()
        PlayTab.open(activity)
        PlayTab.play(activity)
        val first = current()
        // While it plays, the bottom bar's play tab shows the pause glyph (the tab is selected).
        val glyph = activity.findViewById<TextView>(com.talrabex.biz.main.R.id.main_iv_play_or_pause)
        val pause = activity.getString(R.string.iconfont_subplayer__pause)
        idleUntil { glyph.text == pause }
        assertTrue(glyph.isShown && glyph.width > 0 && glyph.text == pause)
        // The seek bar, which shows, dragged to its end: the track ends and the player goes on to the next.
        val bar = PlayTab.trackPage(activity)!!.findViewById<SeekBar>(R.id.playing_seek_bar)
        assertTrue(bar.height > 0)
        val down = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        val xs = (0..8).map { bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * it / 8f }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs.first(), y, 0))
        xs.forEachIndexed { i, x -> bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0)) }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, xs.last(), y, 0))
        idleUntil { current() != first }
        val next = current()
        assertNotEquals(first, next)
        // The pager's update for the player's change selects no page: the player stays on the track.
        fun shownName() = PlayTab.trackPage(activity)?.findViewById<TextView>(R.id.playing_track_name_view)?.text?.toString()
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertEquals(next, current())
        assertEquals(catalogue.track(next).name, shownName())
    }

    @Test
    fun theFirstTracksPageStaysInViewWhileTheSignInReloadsTheQueue() {
        val activity = UserStart.pastTheGates()
        PlayTab.open(activity)
        // No track before the first: the pager's window holds it twice, in the previous place too.
        idleUntil { onPlayer { PlayerController.getNextPlayable() } != null }
        val next = onPlayer { PlayerController.getNextPlayable() }
        val page = PlayTab.trackPage(activity)!!
        // The sign-in cuts the queue to the current track, then adds the signed-in Daily Mix after it.
        UserStart.signIn(activity)
        PlayTab.open(activity)
        fun window() = (PlayTab.pager(activity)?.adapter as? PlayablePagerAdapter)?.getPlayableList().orEmpty()
        idleUntil { window().getOrNull(2).let { it != null && it !== next } }
        assertSame(page, PlayTab.trackPage(activity))
    }
}
